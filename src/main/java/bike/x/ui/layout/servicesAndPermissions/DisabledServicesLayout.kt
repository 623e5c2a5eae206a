/*
 * Renders the disabled-services screen and supplies a reusable header card for it.
 * DisabledServicesLayout binds a DisabledServicesViewModel, given a new AlertPresenter.Builder for
 * its alerts, to its Content. DisabledServicesHeaderLayout stacks a heading and a body text inside
 * a rounded card filled with the surface color.
 */
package bike.x.ui.layout.servicesAndPermissions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.permissions.DisabledServicesViewModel
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.view.NonElevatedRoundedCard
import bike.x.ui.common.view.XBHeadingText
import bike.x.ui.common.view.XBText
import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable

@Composable
fun DisabledServicesLayout() {
    ViewModelComposable(
        viewModel = DisabledServicesViewModel(AlertPresenter.Builder()),
        content = { Content() },
    )
}

@Composable
fun DisabledServicesHeaderLayout(title: String, subtitle: String, modifier: Modifier = Modifier) {
    // Colors come from a composition local, so the card follows whichever palette an ancestor
    // provides.
    val appColors = LocalAppColors.current
    NonElevatedRoundedCard(
        modifier = modifier.fillMaxWidth(),
        backgroundColor = appColors.surfaceColor.composeThemedColor()
    ) {
        Column(
            modifier = Modifier.padding(all = LayoutConstants.paddingLarge.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The small bottom padding separates heading from subtitle, while the column's large
            // padding insets both from the card edge.
            XBHeadingText(title, Modifier.padding(bottom = LayoutConstants.paddingSmall.dp))
            XBText(subtitle)
        }
    }
}
