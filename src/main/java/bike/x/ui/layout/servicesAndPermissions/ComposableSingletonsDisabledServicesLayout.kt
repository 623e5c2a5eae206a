package bike.x.ui.layout.servicesAndPermissions

import androidx.compose.runtime.Composable
import bike.x.shared.viewModels.permissions.DisabledServicesViewModel

/**
 * Same lambda as disabledServicesBody, exposed under this name.
 */
internal val disabledServicesLayoutContent: (@Composable DisabledServicesViewModel.() -> Unit) =
    disabledServicesBody
