/*
 * Tracks granted app permissions in one set flow, and every answer is derived from that set.
 */
package bike.x.shared.mocks

import bike.x.shared.models.AppPermission
import bike.x.shared.service.monitoring.PermissionsService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * A request is always accepted by the user.
 */
class PermissionsServiceMock(isLocationGranted: Boolean, isBluetoothGranted: Boolean) : PermissionsService {

    /**
     * takeIf yields null for a false flag and setOfNotNull drops it, so (false, false) starts with
     * an empty set.
     */
    val granted = MutableStateFlow(
        setOfNotNull(
            AppPermission.LOCATION.takeIf { isLocationGranted },
            AppPermission.BLUETOOTH.takeIf { isBluetoothGranted },
        )
    )

    override fun isGranted(permission: AppPermission): Flow<Boolean> = granted.map { permission in it }

    /**
     * True only once both LOCATION and BLUETOOTH are in the set.
     */
    override val permissionsGranted: Flow<Boolean> = granted.map { it.containsAll(AppPermission.entries) }

    override suspend fun requestPermission(permission: AppPermission): Boolean {
        // Adding a permission that is already granted leaves the set unchanged.
        granted.update { it + permission }
        return true
    }
}
