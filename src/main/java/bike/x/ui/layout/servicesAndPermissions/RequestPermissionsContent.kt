/*
 * Draws the full-screen permission request screen as a composable with a
 * RequestPermissionsViewModel receiver. It uses the same background, top bar padding and card
 * framing as the explanation layout. The view model supplies the close and chat handlers and the
 * chat button's visibility, while the card body is handed entirely to
 * RequestPermissionsCardContent.
 */
package bike.x.ui.layout.servicesAndPermissions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.permissions.RequestPermissionsViewModel
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.util.preventClickThrough
import bike.x.ui.common.view.AuthNavigationType
import bike.x.ui.common.view.BaseAuthenticationTopBar
import bike.x.ui.common.view.NonElevatedRoundedCard

/**
 * Holds no state of its own. Every value it reads comes from the view model receiver, so the
 * caller decides which instance drives it.
 */
internal val requestPermissionsContent: (@Composable RequestPermissionsViewModel.() -> Unit) = {
  Column(
    modifier = Modifier.fillMaxSize().background(
      color = LocalAppColors.current.backgroundColor.composeThemedColor()
    ).preventClickThrough(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Unlike the explanation layout, this bar wires Close navigation to onClose and shows the close
    // button, so the user can leave before granting anything.
    BaseAuthenticationTopBar(
      modifier =
          Modifier.padding(top = Dp(LayoutConstants.paddingLarge), bottom = Dp(LayoutConstants.paddingLarge)),
      navigationAction = ::onClose,
      supportChatAction = ::onChatPressed,
      navigationType =
          AuthNavigationType.Close,
      isCloseButtonVisible =
          true,
      isChatButtonVisible = isChatButtonVisible
    )
    // Horizontal padding keeps the card inset from the screen edges while it fills the rest of the
    // width, and its body is passed as the named content lambda.
    NonElevatedRoundedCard(
      Modifier.fillMaxWidth().padding(horizontal = Dp(LayoutConstants.paddingMedium)),
      content =
          {
        RequestPermissionsCardContent()
      }
    )
  }
}
