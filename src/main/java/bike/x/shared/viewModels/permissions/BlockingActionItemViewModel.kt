package bike.x.shared.viewModels.permissions

import bike.x.R
import bike.x.shared.models.AppPermission
import bike.x.shared.models.Strings
import bike.x.shared.models.view.ButtonView
import bike.x.shared.resources.Colors
import bike.x.shared.service.monitoring.PermissionsService
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import kotlinx.coroutines.launch

/**
 * One thing that keeps the app from working (a permission not granted) with the button that
 * resolves it; the button is null once nothing is left to do.
 */
class BlockingActionItemViewModel(
    val title: String,
    val description: String,
    val imagePlaceholder: Int,
    val buttonViewModel: FlowInitializedObservable<ButtonView?>
)

internal fun AppPermission.blockingActionItem(buttonViewModel: FlowInitializedObservable<ButtonView?>) = when (this) {
    AppPermission.LOCATION -> BlockingActionItemViewModel(
        Strings.permissionLocationTitle,
        Strings.permissionLocationDescription,
        R.drawable.permission_location,
        buttonViewModel
    )
    AppPermission.BLUETOOTH -> BlockingActionItemViewModel(
        Strings.permissionBluetoothTitle,
        Strings.permissionBluetoothDescription,
        R.drawable.permission_bluetooth,
        buttonViewModel
    )
}

/** The button that asks for [permission] through [permissionsService]. */
internal fun BaseLifecycleViewModel.grantButton(permission: AppPermission, colors: Colors, permissionsService: PermissionsService) =
    ButtonView(Strings.permissionGrantButton, colors.onPrimary, colors.primary) {
        coroutineScope.launch { permissionsService.requestPermission(permission) }
    }
