/*
 * Renders the disabled-services screen on a full-size themed background with preventClickThrough
 * applied. The view model's services flow is collected once at the top, and each emission redraws
 * the rows below a top bar and a header built from title and subtitle. Each service gets its own
 * card with a heading and a full-width button. That button's click is the service's own onPressed
 * handler, so the screen keeps no per-row state.
 */
package bike.x.ui.layout.servicesAndPermissions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.permissions.DisabledServicesViewModel
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.preventClickThrough
import bike.x.ui.common.view.BaseAuthenticationTopBar
import bike.x.ui.common.view.NonElevatedRoundedCard
import bike.x.ui.common.view.XBHeadingText
import bike.x.ui.common.view.XBTextButton

/**
 * The disabled-services overlay: the header, then one row per disabled service with the button
 * that opens its settings.
 */
internal val disabledServicesLayoutContent: (@Composable DisabledServicesViewModel.() -> Unit) = {
    val serviceItems by services.stateFlow.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize()
            .background(LocalAppColors.current.backgroundColor.composeThemedColor())
            .preventClickThrough(),
    ) {
        // The close button is hidden and no navigation action is passed, so the bar offers only
        // the chat action, shown while isChatButtonVisible is true.
        BaseAuthenticationTopBar(
            modifier = Modifier.padding(vertical = LayoutConstants.paddingLarge.dp),
            supportChatAction = ::onChatPressed,
            isCloseButtonVisible = false,
            isChatButtonVisible = isChatButtonVisible,
        )
        DisabledServicesHeaderLayout(title, subtitle, Modifier.padding(horizontal = LayoutConstants.paddingMedium.dp))
        // An empty list leaves only the bar and the header. Rows are drawn in the order the flow
        // gives them, each card padded on top so the cards stay apart.
        serviceItems.forEach { service ->
            NonElevatedRoundedCard(
                modifier = Modifier.fillMaxWidth()
                    .padding(start = LayoutConstants.paddingMedium.dp, end = LayoutConstants.paddingMedium.dp, top = LayoutConstants.paddingMedium.dp),
            ) {
                Column(modifier = Modifier.padding(LayoutConstants.paddingLarge.dp)) {
                    XBHeadingText(service.title)
                    XBTextButton(
                        modifier = Modifier.fillMaxWidth().padding(top = LayoutConstants.paddingSmallMedium.dp),
                        text = service.buttonText,
                        onClick = service.onPressed,
                    )
                }
            }
        }
    }
}
