/*
 * Shows the permission request screen by building a RequestPermissionsViewModel from the
 * navigator, a new AlertPresenter.Builder and the list of AppPermission values to ask for, then
 * rendering its Content.
 */
package bike.x.ui.layout.servicesAndPermissions

import androidx.compose.runtime.Composable
import bike.x.shared.models.AppPermission
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.viewModels.permissions.RequestPermissionsViewModel
import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable

@Composable
fun RequestPermissionsLayout(
    navigator: HomeRoutingNavigator,
    requestedPermissions: List<AppPermission>
) {
    ViewModelComposable(
        viewModel = RequestPermissionsViewModel(navigator, AlertPresenter.Builder(), requestedPermissions),
        content = { Content() },
    )
}
