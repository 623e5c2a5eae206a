/*
 * Fixed configuration for the mocks: one client, version and payment site, with location and
 * Bluetooth as both the app permissions and the required system services.
 */
package bike.x.shared.mocks

import bike.x.shared.models.AppConfig
import bike.x.shared.models.AppPermission
import bike.x.shared.models.SystemService

import com.splendo.kaluga.permissions.base.Permission
import com.splendo.kaluga.permissions.bluetooth.BluetoothPermission
import com.splendo.kaluga.permissions.location.LocationPermission

/**
 * The production client and version with a test payment site.
 */
class AppConfigMock : AppConfig {
    /**
     * Equals AppVariant.KOLA.client ("bike.x.ride" + "kola"), so AppVariant[client] resolves to
     * KOLA.
     */
    override val client: String = "bike.x.ridekola"
    override val version: String = "4.3.11"
    override val paymentURL: String = "https://pay.test.x.bike"
    /**
     * LOCATION maps to the same LocationPermission that the platform module binds.
     */
    override val permissions: Map<AppPermission, Set<Permission>> = mapOf(
        AppPermission.LOCATION to setOf(LocationPermission(false, true)),
        AppPermission.BLUETOOTH to setOf(BluetoothPermission),
    )
    override val systemServices: List<SystemService> = listOf(SystemService.LOCATION, SystemService.BLUETOOTH)
}
