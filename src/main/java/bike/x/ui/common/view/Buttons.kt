/*
 * Wraps the Material buttons in the app's styles, with each colour resolved to its light or dark
 * variant during composition, so the buttons follow the system theme. The filled button and the
 * link button take their colours from LocalAppColors, so a screen that provides other Colors
 * restyles them. The ButtonView button takes its text, colours and action from a view model
 * instead.
 */
package bike.x.ui.common.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.models.view.ButtonView
import bike.x.shared.resources.ThemedColor
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors

/** The filled button of the app, in the primary colour. */
@Composable
fun XBTextButton(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Both the background and the content colour come from this one Colors instance.
    val colors = LocalAppColors.current
    // isEnabled maps straight to Material's enabled flag. While disabled, the button uses
    // ButtonDefaults' own disabled colours, not the two given here.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = isEnabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colors.primary.composeThemedColor(),
            contentColor = colors.onPrimary.composeThemedColor(),
        ),
    ) {
        Text(text)
    }
}

/** A borderless text button, in the primary colour unless [color] is given. */
@Composable
fun XBLinkButton(
    modifier: Modifier = Modifier,
    title: String,
    color: ThemedColor = LocalAppColors.current.primary,
    onClick: () -> Unit,
) {
    // When the caller omits color, its default is read from LocalAppColors at the call site.
    TextButton(onClick = onClick, modifier = modifier) {
        Text(title, color = color.composeThemedColor())
    }
}

/**
 * An outlined sign-in button showing the drawable iconId at 24 dp, then a small gap, then a label
 * that is fixed text rather than a parameter.
 */
@Composable
fun PersonalAccountSignInButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconId: Int,
    onSignInPressedListener: () -> Unit,
) {
    OutlinedButton(onClick = onSignInPressedListener, modifier = modifier) {
        // The icon is decorative (null contentDescription); the label beside it carries the
        // meaning.
        Image(painterResource(iconId), contentDescription = null, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(LayoutConstants.paddingSmallMedium.dp))
        Text("Google")
    }
}

/** The button a view model describes with a [ButtonView]: its text, colours and action. */
@Composable
internal fun ButtonViewButton(button: ButtonView, modifier: Modifier = Modifier) {
    // onClick is the ButtonView's own action, so a press runs it directly. No enabled flag is
    // passed, so Material's default of enabled applies.
    Button(
        onClick = button.action,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = button.color.composeThemedColor(),
            contentColor = button.textColor.composeThemedColor(),
        ),
    ) {
        Text(button.text)
    }
}
