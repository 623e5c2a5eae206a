/*
 * Shows the permissions explanation screen by passing the navigator, a new AlertPresenter.Builder
 * and the caller's onContinuePressed callback to a PermissionsExplanationViewModel and rendering
 * its Content.
 */
package bike.x.ui.layout.servicesAndPermissions

import androidx.compose.runtime.Composable
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.viewModels.permissions.PermissionsExplanationViewModel
import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable

@Composable
fun PermissionsExplanationLayout(
    navigator: HomeRoutingNavigator,
    onContinuePressed: () -> Unit
) {
    ViewModelComposable(
        viewModel = PermissionsExplanationViewModel(navigator, AlertPresenter.Builder(), onContinuePressed),
        content = { Content() },
    )
}
