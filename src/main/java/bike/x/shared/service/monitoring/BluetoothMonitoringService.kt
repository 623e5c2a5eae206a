/*
 * Declares a Bluetooth monitoring interface with no members of its own.
 */
package bike.x.shared.service.monitoring

interface BluetoothMonitoringService
