/*
 * Declares an empty network monitoring interface and a class implementing it.
 */
package bike.x.shared.service.monitoring

interface NetworkMonitoring

class NetworkMonitorRepo : NetworkMonitoring
