/*
 * Reports which system services listed in the app config are switched off, checking again on every
 * activity resume and emitting only when the result changes.
 */
package bike.x.shared.service

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager

import bike.x.shared.models.AppConfig
import bike.x.shared.models.SystemService
import bike.x.shared.service.monitoring.activityResumes

import com.splendo.kaluga.base.ApplicationHolder

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

interface SystemServicesService {
    val disabledServices: Flow<List<SystemService>>
}

/**
 * Checks the app's system services each time an activity resumes, e.g. back from the settings.
 */
class SystemServicesServiceImpl : SystemServicesService, KoinComponent {

    private val appConfig: AppConfig by inject()

    /**
     * The list keeps the config's order, and distinctUntilChanged keeps a resume that changes
     * nothing from emitting again.
     */
    override val disabledServices: Flow<List<SystemService>> = activityResumes
        .map { appConfig.systemServices.filterNot(::isEnabled) }
        .distinctUntilChanged()

    private fun isEnabled(service: SystemService): Boolean {
        val context = ApplicationHolder.applicationContext
        // The when has no else branch, so any new SystemService value needs its own case here.
        return when (service) {
            SystemService.LOCATION -> (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled
            // A missing Bluetooth manager or adapter counts as disabled, while the location branch
            // expects the manager to be present.
            SystemService.BLUETOOTH -> (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.isEnabled == true
        }
    }
}
