/*
 * Supplies fixed app configuration: client id, version, a payment URL drawn from the environment,
 * and the permissions and system services the app needs.
 */
package bike.x.model

import bike.x.shared.models.AppConfig
import bike.x.shared.models.AppPermission
import bike.x.shared.models.Environment
import bike.x.shared.models.SystemService
import bike.x.shared.models.paymentURL
import com.splendo.kaluga.permissions.base.Permission
import com.splendo.kaluga.permissions.bluetooth.BluetoothPermission
import com.splendo.kaluga.permissions.location.LocationPermission

class AppConfigImpl : AppConfig {
    override val client: String = "bike.x.ridekola"
    override val version: String = "4.3.11"
    /**
     * Reading env during construction works because env is a getter computed on each access, not a
     * field initialised further down.
     */
    override val paymentURL: String = env.paymentURL

    /**
     * Each AppPermission key maps to the set of kaluga permissions it stands for.
     */
    override val permissions: Map<AppPermission, Set<Permission>> = mapOf(
        AppPermission.LOCATION to setOf(LocationPermission(false, true)),
        AppPermission.BLUETOOTH to setOf(BluetoothPermission),
    )

    override val systemServices: List<SystemService> = listOf(
        SystemService.LOCATION,
        SystemService.BLUETOOTH,
    )

    // Falls back to production when the configured environment name is not recognised
    private val env: Environment
        get() = Environment("Production") ?: Environment.PRODUCTION
}
