/*
 * Declares an empty location monitoring interface and a class implementing it.
 */
package bike.x.shared.service.monitoring

interface LocationMonitoringService

class LocationMonitoringImpl : LocationMonitoringService
