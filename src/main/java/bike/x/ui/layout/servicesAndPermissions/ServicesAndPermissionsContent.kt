/*
 * Gives one Content entry point for each permissions-related view model, each passing the receiver
 * into its matching layout lambda. It also holds the pieces those layouts share. BlockingItemView
 * sets a 48 dp image beside a heading and a description. The permission request card reuses that
 * view for every item and adds a button only while the item's button flow holds a value.
 */
package bike.x.ui.layout.servicesAndPermissions

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.permissions.DisabledServicesViewModel
import bike.x.shared.viewModels.permissions.PermissionsExplanationViewModel
import bike.x.shared.viewModels.permissions.RequestPermissionsViewModel
import bike.x.ui.common.view.ButtonViewButton
import bike.x.ui.common.view.XBHeadingText
import bike.x.ui.common.view.XBText

/**
 * These wrappers let callers write Content() on any of the three view models, while the layout
 * bodies stay in internal lambdas.
 */
@Composable
fun DisabledServicesViewModel.Content() = disabledServicesLayoutContent(this)

@Composable
fun PermissionsExplanationViewModel.Content() = permissionsExplanationContent(this)

@Composable
fun RequestPermissionsViewModel.Content() = requestPermissionsContent(this)

/** A permission's picture beside its title and description. */
@Composable
fun BlockingItemView(title: String, description: String, imagePlaceholder: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(LayoutConstants.paddingMedium.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so accessibility services skip the picture and read only the
        // texts beside it.
        Image(painterResource(imagePlaceholder), contentDescription = null, modifier = Modifier.size(48.dp))
        Column(modifier = Modifier.padding(start = LayoutConstants.paddingMedium.dp)) {
            XBHeadingText(title, Modifier.padding(bottom = LayoutConstants.paddingSmall.dp))
            XBText(description)
        }
    }
}

/** The permission request card: one item per permission still to grant, each with its button. */
@Composable
fun RequestPermissionsViewModel.RequestPermissionsCardContent() {
    val permissionItems by items.stateFlow.collectAsState()
    Column {
        XBHeadingText(title, Modifier.padding(LayoutConstants.paddingLarge.dp))
        permissionItems.forEach { item ->
            val button by item.buttonViewModel.stateFlow.collectAsState()
            BlockingItemView(item.title, item.description, item.imagePlaceholder)
            button?.let {
                ButtonViewButton(it, Modifier.fillMaxWidth().padding(horizontal = LayoutConstants.paddingMedium.dp))
            }
        }
    }
}
