/*
 * Draws the account card, with a header and the name, e-mail and phone lines all in one given
 * colour, and a centred two-line block with account dates.
 */
package bike.x.ui.layout.profile.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.ui.common.view.RoundedCard
import bike.x.ui.common.view.XBText
import bike.x.ui.layout.profile.ProfileHeader

/** The account's card: header, then the user's name, e-mail and phone in [buttonColor]. */
@Composable
fun AccountRoundedCard(
    title: String,
    text: String,
    nameLabel: String,
    emailLabel: String,
    phoneNumberLabel: String,
    buttonColor: Color,
) {
    // The horizontal padding lies outside the card and insets it from the screen edges.
    RoundedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = LayoutConstants.paddingMedium.dp)) {
        Column(modifier = Modifier.padding(bottom = LayoutConstants.paddingLarge.dp)) {
            ProfileHeader(title = title, body = text)
            // The three labels are drawn in this fixed order with the same padding and colour.
            listOf(nameLabel, emailLabel, phoneNumberLabel).forEach {
                XBText(
                    it,
                    Modifier.padding(horizontal = LayoutConstants.paddingLarge.dp, vertical = LayoutConstants.paddingSmall.dp),
                    color = buttonColor,
                )
            }
        }
    }
}

/** When the account was created and the most recent ride. */
@Composable
fun AccountInfo(accountCreatedLabel: String, mostRecentRideLabel: String) {
    // Both lines are centred horizontally, with a small gap under the first.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        XBText(accountCreatedLabel, Modifier.padding(bottom = LayoutConstants.paddingSmall.dp))
        XBText(mostRecentRideLabel)
    }
}
