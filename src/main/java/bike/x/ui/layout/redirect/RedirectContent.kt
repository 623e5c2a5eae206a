/*
 * Draws the redirect screen from a RedirectViewModel as a vertically centred card on the themed
 * background. The card holds a title and a body that follow the view model's flows, and a
 * full-width text button that calls onContinuePressed. Title and body are collected as state, but
 * the button label is read directly on each composition.
 */
package bike.x.ui.layout.redirect

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import bike.x.shared.viewModels.redirect.RedirectViewModel
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.view.NonElevatedRoundedCard
import bike.x.ui.common.view.XBHeadingText
import bike.x.ui.common.view.XBText
import bike.x.ui.common.view.XBTextButton

/** Why the user was sent here (expired link, ended booking or reservation) and a way on. */
@Composable
fun RedirectViewModel.Content() {
    // Both texts are collected as Compose state, so any new emission from either flow redraws the
    // card and the caller has nothing to trigger.
    val titleText by title.stateFlow.collectAsState()
    val bodyText by text.stateFlow.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize()
            .background(LocalAppColors.current.backgroundColor.composeThemedColor())
            .padding(LayoutConstants.paddingMedium.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        NonElevatedRoundedCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(LayoutConstants.paddingLarge.dp)) {
                XBHeadingText(titleText, Modifier.padding(bottom = LayoutConstants.paddingSmall.dp))
                XBText(bodyText)
                // The click is a method reference, so each press goes straight to
                // onContinuePressed and this layout keeps no state of its own.
                XBTextButton(
                    modifier = Modifier.fillMaxWidth().padding(top = LayoutConstants.paddingLarge.dp),
                    text = buttonText,
                    onClick = ::onContinuePressed,
                )
            }
        }
    }
}
