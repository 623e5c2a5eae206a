/*
 * Draws one centred line of text in the primary colour, which the parking-spot banner places in
 * its card.
 */
package bike.x.ui.layout.home.bottomBanner.parkingSpot

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import bike.x.shared.resources.LayoutConstants
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors

/** A centred line of text under a banner card. */
@Composable
fun BottomLabel(text: String, modifier: Modifier = Modifier) {
    // fillMaxWidth gives the text the full width, so TextAlign.Center has room to centre it.
    Text(
        text = text,
        modifier = modifier.fillMaxWidth().padding(LayoutConstants.paddingSmallMedium.dp),
        color = LocalAppColors.current.primary.composeThemedColor(),
        textAlign = TextAlign.Center,
    )
}
