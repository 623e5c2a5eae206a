/*
 * Draws a full-screen explanation of the items that are blocking the permissions flow. It runs as
 * a composable with a PermissionsExplanationViewModel receiver, so title, buttonText,
 * isChatButtonVisible, blockingActionItemViewModels and the chat and close handlers all come
 * straight from the view model. The item list and each item's button state are collected from
 * state flows, so a change to either redraws the card.
 */
package bike.x.ui.layout.servicesAndPermissions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.permissions.PermissionsExplanationViewModel
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.util.preventClickThrough
import bike.x.ui.common.view.BaseAuthenticationTopBar
import bike.x.ui.common.view.NonElevatedRoundedCard
import bike.x.ui.common.view.XBHeadingText
import bike.x.ui.common.view.XBTextButton

internal val permissionsExplanationContent: (@Composable PermissionsExplanationViewModel.() -> Unit) = {
  Column(
    modifier = Modifier.fillMaxSize().background(
      color = LocalAppColors.current.backgroundColor.composeThemedColor()
    ).preventClickThrough(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // No navigation handler is passed and the close button is hidden, so the bottom button's onClose
    // is the only close action this layout wires up.
    BaseAuthenticationTopBar(
      modifier =
          Modifier.padding(top = Dp(LayoutConstants.paddingLarge), bottom = Dp(LayoutConstants.paddingLarge)),
      supportChatAction = ::onChatPressed,
      isCloseButtonVisible =
          false,
      isChatButtonVisible = isChatButtonVisible
    )
    NonElevatedRoundedCard(
      Modifier.fillMaxWidth().padding(horizontal = Dp(LayoutConstants.paddingMedium))
    ) {
      Column {
        // Collected inside the card's Column, so each new list the flow emits triggers
        // recomposition, and the rows below are rebuilt from it.
        val buttons by blockingActionItemViewModels.stateFlow.collectAsState()
        XBHeadingText(text = title, modifier = Modifier.padding(Dp(LayoutConstants.paddingLarge)))
        buttons.forEach {
          // Each item's button state acts only as a visibility gate: the button view model is
          // never passed on, and an item whose state is null draws nothing. For example, three
          // items with one null state give two rows.
          val buttonViewModel by it.buttonViewModel.stateFlow.collectAsState()
          if (buttonViewModel != null) {
            BlockingItemView(it.title, it.description, it.imagePlaceholder)
          }
        }
        // Drawn after the rows, so it stays at the bottom of the card however many items are
        // visible.
        XBTextButton(
          modifier =
              Modifier.fillMaxWidth().padding(Dp(LayoutConstants.paddingMedium)),
          text =
              buttonText,
          onClick = ::onClose
        )
      }
    }
  }
}
