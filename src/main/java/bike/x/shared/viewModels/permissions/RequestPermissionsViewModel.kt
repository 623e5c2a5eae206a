/*
 * Shows the requested permissions that are still missing and drops each one as soon as
 * PermissionsService reports it granted. An item and its button are built once per distinct
 * permission. A combined flow of grant states then picks which items to show. That flow holds an
 * empty list until every permission's grant flow has emitted.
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
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Lists the requested permissions that are not granted yet; each item's button requests its
 * permission. Closing skips the request and returns to the map.
 */
class RequestPermissionsViewModel(
    private val navigator: HomeRoutingNavigator,
    alertBuilder: BaseAlertPresenter.Builder,
    requestedPermissions: List<AppPermission>
) : BaseLifecycleViewModel(alertBuilder), KoinComponent {

    private val appVariant: AppVariant by inject()
    private val colors: Colors by inject()
    private val permissionsService: PermissionsService by inject()

    val title: String = Strings.permissionsRequestTitle
    val isChatButtonVisible: Boolean = appVariant.isChatEnabled

    /**
     * distinct drops repeats, so a permission requested twice gets one item. The button observable
     * here never changes, because removal is done by filtering the list.
     */
    private val itemsByPermission = requestedPermissions.distinct().associateWith { permission ->
        val button = grantButton(permission, colors, permissionsService)
        permission.blockingActionItem(flowOf(button).toInitializedObservable(button, coroutineScope))
    }

    /**
     * Keeps the order of the request. For example, with LOCATION and BLUETOOTH requested and only
     * LOCATION granted, the list holds just the Bluetooth item.
     */
    val items: FlowInitializedObservable<List<BlockingActionItemViewModel>> = combine(
        itemsByPermission.keys.map { permission ->
            permissionsService.isGranted(permission).map { granted -> permission.takeUnless { granted } }
        }
    ) { missing -> missing.filterNotNull().map { itemsByPermission.getValue(it) } }
        .toInitializedObservable(emptyList(), coroutineScope)

    fun onChatPressed() = navigator.showChat()

    fun onClose() = navigator.navigate(HomeRoutingNavigator.RoutingState.Root)
}
