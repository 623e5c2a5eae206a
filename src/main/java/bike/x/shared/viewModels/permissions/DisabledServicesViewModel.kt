/*
 * Lists the phone services that are switched off, each with a button that opens that service's
 * settings page through the external app handler. The list follows
 * SystemServicesService.disabledServices, so an entry disappears once its service is turned back
 * on. The list is empty until that flow first emits. Chat opens through ChatService, and its
 * button is only visible when the app variant enables chat.
 */
package bike.x.shared.viewModels.permissions

import bike.x.shared.models.AppVariant
import bike.x.shared.models.Strings
import bike.x.shared.models.SystemService
import bike.x.shared.navigation.ExternalAppHandler
import bike.x.shared.navigation.SystemSettings
import bike.x.shared.service.ChatService
import bike.x.shared.service.SystemServicesService
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A disabled phone service with the button that opens its settings.
 */
data class ServiceItem(val title: String, val buttonText: String, val onPressed: () -> Unit)

class DisabledServicesViewModel(
    alertBuilder: BaseAlertPresenter.Builder
) : BaseLifecycleViewModel(alertBuilder), KoinComponent {

    private val appVariant: AppVariant by inject()
    private val chatService: ChatService by inject()
    private val externalAppHandler: ExternalAppHandler by inject()
    private val systemServicesService: SystemServicesService by inject()

    val title: String = Strings.disabledServicesTitle
    val subtitle: String = Strings.disabledServicesSubtitle
    val isChatButtonVisible: Boolean = appVariant.isChatEnabled

    val services: FlowInitializedObservable<List<ServiceItem>> = systemServicesService.disabledServices
        .map { disabled -> disabled.map { serviceItem(it) } }
        .toInitializedObservable(emptyList(), coroutineScope)

    fun onChatPressed() = chatService.openChat()

    /**
     * The when has no else branch, so every SystemService value needs its own title and settings
     * target here for this to compile.
     */
    private fun serviceItem(service: SystemService): ServiceItem {
        val (serviceTitle, settings) = when (service) {
            SystemService.LOCATION -> Strings.serviceLocationTitle to SystemSettings.Services.Location
            SystemService.BLUETOOTH -> Strings.serviceBluetoothTitle to SystemSettings.Services.Bluetooth
        }
        // Every item carries the same button text; only the settings target passed to the handler
        // differs.
        return ServiceItem(serviceTitle, Strings.serviceOpenSettingsButton) { externalAppHandler.openServiceSettings(settings) }
    }
}
