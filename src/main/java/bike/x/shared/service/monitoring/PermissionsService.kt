/*
 * Maps the app's permissions to Android permissions and reports whether they are granted. Every
 * check flow is driven by checks, which fires on each activity resume and on each request, and
 * distinctUntilChanged hides checks whose answer stayed the same.
 */
package bike.x.shared.service.monitoring

import android.Manifest
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import bike.x.shared.models.AppConfig
import bike.x.shared.models.AppPermission

import com.splendo.kaluga.base.ApplicationHolder
import com.splendo.kaluga.permissions.bluetooth.BluetoothPermission
import com.splendo.kaluga.permissions.location.LocationPermission

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

interface PermissionsService {
    fun isGranted(permission: AppPermission): Flow<Boolean>
    val permissionsGranted: Flow<Boolean>

    /** Asks the user for [permission]; true when it is granted. */
    suspend fun requestPermission(permission: AppPermission): Boolean
}

/**
 * Checks the Android permissions behind the app's permissions (AppConfig.permissions) after every
 * request and each time an activity resumes, e.g. when the permission dialog closes.
 */
class PermissionsServiceImpl : PermissionsService, KoinComponent {

    private val appConfig: AppConfig by inject()
    /**
     * A counter raised by each request; its value is never read, and it only makes checks fire
     * again.
     */
    private val requests = MutableStateFlow(0)
    /**
     * combine waits until both sources have emitted once; requests starts at 0 and activityResumes
     * sends at once, so checks emits as soon as it is collected.
     */
    private val checks = combine(activityResumes, requests) { _, _ -> }

    override fun isGranted(permission: AppPermission): Flow<Boolean> =
        checks.map { isGrantedNow(permission) }.distinctUntilChanged()

    override val permissionsGranted: Flow<Boolean> =
        checks.map { appConfig.permissions.keys.all(::isGrantedNow) }.distinctUntilChanged()

    override suspend fun requestPermission(permission: AppPermission): Boolean {
        val activity = ApplicationHolder.currentActivity
        // No dialog is shown when the permission is already granted or no activity is in front;
        // the request counter rises in every case.
        if (!isGrantedNow(permission) && activity != null) {
            ActivityCompat.requestPermissions(activity, androidPermissions(permission).toTypedArray(), REQUEST_CODE)
        }
        requests.value++
        return isGrantedNow(permission)
    }

    /**
     * Granted only when every mapped Android permission is granted; an AppPermission with no
     * mapping gives an empty list and therefore counts as granted.
     */
    private fun isGrantedNow(permission: AppPermission): Boolean = androidPermissions(permission).all {
        ContextCompat.checkSelfPermission(ApplicationHolder.applicationContext, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun androidPermissions(permission: AppPermission): List<String> =
        appConfig.permissions[permission].orEmpty().flatMap {
            when (it) {
                is LocationPermission -> listOf(if (it.precise) Manifest.permission.ACCESS_FINE_LOCATION else Manifest.permission.ACCESS_COARSE_LOCATION)
                // Bluetooth needs both connect and scan, so it counts as granted only when both
                // are.
                BluetoothPermission -> listOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
                else -> emptyList()
            }
        }

    private companion object {
        const val REQUEST_CODE = 1
    }
}
