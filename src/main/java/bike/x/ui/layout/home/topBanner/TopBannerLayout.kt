/*
 * Lays out a row with the profile and chat icon buttons at its two ends and a middle slot between
 * them. The slot holds the activity-banner card while the view model's flag is true and an empty
 * spacer otherwise. Both icons share one tint from LocalAppColors, and presses go only to the two
 * callbacks.
 */
package bike.x.ui.layout.home.topBanner

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.home.variants.HomeViewModel
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.view.NonElevatedRoundedCard
import bike.x.ui.common.view.XBText

/**
 * The bar over the map: the profile button ([onProfilePressed]), the activity banner while a journey is
 * active, and the support chat button ([onChatPressed]).
 */
@Composable
fun TopBannerLayout(modifier: Modifier, homeViewModel: HomeViewModel, onProfilePressed: () -> Unit, onChatPressed: () -> Unit) {
    // remember keeps the observable returned for this view model across recompositions, so its
    // collection is not restarted each time.
    val isActivityBannerVisible by remember(homeViewModel) { homeViewModel.isActivityBannerVisible() }
        .stateFlow.collectAsState()
    val iconColor = LocalAppColors.current.onBackgroundColor.composeThemedColor()
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onProfilePressed) {
            Icon(Icons.Default.Person, contentDescription = "Profile", tint = iconColor)
        }
        // Both branches take weight 1f, so the icon buttons stay at the edges whether or not the
        // banner is shown.
        if (isActivityBannerVisible) {
            // The banner text is read directly, not observed.
            NonElevatedRoundedCard(modifier = Modifier.weight(1f)) {
                XBText(homeViewModel.activityBannerText, Modifier.padding(LayoutConstants.paddingSmallMedium.dp))
            }
        } else {
            Spacer(Modifier.weight(1f))
        }
        IconButton(onClick = onChatPressed) {
            Icon(Icons.Default.Info, contentDescription = "Chat", tint = iconColor)
        }
    }
}
