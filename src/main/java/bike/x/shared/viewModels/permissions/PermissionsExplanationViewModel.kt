/*
 * Shows one item per app permission, each with a grant button that disappears once the permission
 * is granted. The item list is fixed when the view model is created. Only each item's button
 * observable follows PermissionsService.isGranted. Closing calls the onContinuePressed callback,
 * and chat is handed to the home navigator.
 */
package bike.x.shared.viewModels.permissions

import bike.x.shared.models.AppPermission
import bike.x.shared.models.AppVariant
import bike.x.shared.models.Strings
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.resources.Colors
import bike.x.shared.service.monitoring.PermissionsService
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Explains why the app needs each permission; a permission's item shows while it is not granted.
 * Closing or continuing hands over to onContinuePressed.
 */
class PermissionsExplanationViewModel(
    private val navigator: HomeRoutingNavigator,
    alertBuilder: BaseAlertPresenter.Builder,
    private val onContinuePressed: () -> Unit
) : BaseLifecycleViewModel(alertBuilder), KoinComponent {

    private val appVariant: AppVariant by inject()
    private val colors: Colors by inject()
    private val permissionsService: PermissionsService by inject()

    val title: String = Strings.permissionsExplanationTitle
    val buttonText: String = Strings.permissionsExplanationButton
    val isChatButtonVisible: Boolean = appVariant.isChatEnabled

    /**
     * Every AppPermission gets an item, whether granted or not; the button is built once per
     * permission and reused on every emission.
     */
    private val items = AppPermission.entries.map { permission ->
        val button = grantButton(permission, colors, permissionsService)
        permission.blockingActionItem(
            permissionsService.isGranted(permission)
                .map { granted -> button.takeUnless { granted } }
                .toInitializedObservable(null, coroutineScope)
        )
    }
    /**
     * flowOf emits the same list the observable is seeded with, so the list itself never changes.
     */
    val blockingActionItemViewModels: FlowInitializedObservable<List<BlockingActionItemViewModel>> =
        flowOf(items).toInitializedObservable(items, coroutineScope)

    fun onChatPressed() = navigator.showChat()

    fun onClose() = onContinuePressed()
}
