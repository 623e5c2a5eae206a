/*
 * Empty implementations that satisfy the service interfaces with no overrides, so each one
 * compiles only while its interface has no abstract member. The Bluetooth monitoring mock is the
 * only one with state: a flow seeded from its constructor flag.
 */
package bike.x.shared.mocks

import bike.x.shared.service.AxaLockService
import bike.x.shared.service.GeoParkingSpotService
import bike.x.shared.service.KeysService
import bike.x.shared.service.LocksService
import bike.x.shared.service.PaymentConfigurationsService
import bike.x.shared.service.PoolsService
import bike.x.shared.service.ReservationsService
import bike.x.shared.service.SubscriptionPlansService
import bike.x.shared.service.monitoring.BluetoothMonitoringService
import bike.x.shared.service.monitoring.NetworkMonitoring
import bike.x.shared.util.TargetColors

import kotlinx.coroutines.flow.MutableStateFlow

// Mocks of the services that have no members yet.

class AxaLockServiceMock : AxaLockService

class GeoParkingSpotServiceMock : GeoParkingSpotService

class KeysServiceMock : KeysService

class LocksServiceMock : LocksService

class NetworkMonitoringMock : NetworkMonitoring

class PaymentConfigurationsServiceMock : PaymentConfigurationsService

class PoolsServiceMock : PoolsService

class ReservationsServiceMock : ReservationsService

class SubscriptionPlansServiceMock : SubscriptionPlansService

class TargetColorsMock : TargetColors

class BluetoothMonitoringServiceMock(isBluetoothGranted: Boolean) : BluetoothMonitoringService {
    /**
     * Nothing in this class writes the flow, so it keeps the constructor flag until a caller sets
     * its value.
     */
    val bluetoothGranted = MutableStateFlow(isBluetoothGranted)
}
