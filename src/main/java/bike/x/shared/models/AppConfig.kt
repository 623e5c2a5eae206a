/*
 * Per-build settings: client id, version, payment site, the platform permissions behind each app
 * permission, and the required system services.
 */
package bike.x.shared.models

import com.splendo.kaluga.permissions.base.Permission

interface AppConfig {
    val client: String
    val version: String
    val paymentURL: String
    val permissions: Map<AppPermission, Set<Permission>>
    val systemServices: List<SystemService>
}

enum class AppPermission { LOCATION, BLUETOOTH }

enum class SystemService { LOCATION, BLUETOOTH }
