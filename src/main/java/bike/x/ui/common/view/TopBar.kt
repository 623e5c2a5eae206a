package bike.x.ui.common.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import bike.x.shared.resources.LayoutConstants
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors

/**
 * A reusable top bar component for authentication screens.
 *
 * @param modifier The modifier for the top bar.
 * @param navigationAction The action to perform when the navigation button is pressed.
 * @param supportChatAction The action to perform when the support chat button is pressed.
 * @param navigationType The type of navigation to display.
 * @param isCloseButtonVisible Whether the navigation button is visible.
 * @param isChatButtonVisible Whether the support chat button is visible.
 * @param iconColor The tint of the button icons.
 */
@Composable
fun BaseAuthenticationTopBar(
    modifier: Modifier = Modifier,
    navigationAction: () -> Unit = { },
    supportChatAction: () -> Unit,
    navigationType: AuthNavigationType = AuthNavigationType.Back,
    isCloseButtonVisible: Boolean = true,
    isChatButtonVisible: Boolean,
    iconColor: Color = LocalAppColors.current.onBackgroundColor.composeThemedColor()
) {
    // Navigation button on the start side, support chat button on the end side
    val baseAuthenticationConstraints = ConstraintSet {
        // These names must match the layoutId strings on the buttons below, or a button gets no
        // constraints and is not placed by this set.
        val closeButton = createRefFor("closeButton")
        val supportChatButton = createRefFor("supportChatButton")

        constrain(closeButton) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            // Linking to both top and bottom centres the button vertically within the bar's
            // height.
            bottom.linkTo(parent.bottom)
        }

        constrain(supportChatButton) {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }

    // fillMaxWidth lets the end-linked chat button reach the far edge instead of sitting against
    // the close button.
    ConstraintLayout(
        constraintSet = baseAuthenticationConstraints,
        modifier = modifier.fillMaxWidth()
    ) {
        // The chat button reuses this size too, so both buttons share the medium icon-button
        // footprint.
        val closeButtonModifier = Modifier.size(
            Dp(LayoutConstants.iconButtonSizeMedium.width),
            Dp(LayoutConstants.iconButtonSizeMedium.height)
        )
        val iconModifier = Modifier.size(
            Dp(LayoutConstants.iconSizeLarge.width),
            Dp(LayoutConstants.iconSizeLarge.height)
        )

        // The buttons are not linked to each other, so hiding one never moves the other off its
        // own side.
        if (isCloseButtonVisible) {
            IconButton(
                onClick = { navigationAction() },
                modifier = closeButtonModifier
                    .layoutId("closeButton"),
                content = {
                    Icon(
                        imageVector = if (navigationType == AuthNavigationType.Back) {
                            // Any navigation type other than Back shows the close icon.
                            Icons.Default.ArrowBack
                        } else {
                            Icons.Default.Close
                        },
                        contentDescription = if (navigationType == AuthNavigationType.Back) "Back" else "Close",
                        tint = iconColor,
                        modifier = iconModifier
                    )
                }
            )
        }

        // When hidden, nothing takes this slot and the end side stays empty.
        if (isChatButtonVisible) {
            // Support chat button
            IconButton(
                onClick = { supportChatAction() },
                modifier = closeButtonModifier
                    .layoutId("supportChatButton"),
                content = {
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = "Chat",
                        tint = iconColor,
                        modifier = iconModifier
                    )
                }
            )
        }
    }
}
