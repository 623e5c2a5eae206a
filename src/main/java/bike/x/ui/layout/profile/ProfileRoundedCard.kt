/*
 * Draws the profile card: a header followed by one clickable row per entry. Each row is a divider,
 * a heading-styled title and a detail line. Details use onBackgroundColor at 70% alpha, except the
 * payment detail, which switches to errorColor. The subscriptions row is drawn only when its flag
 * is true.
 */
package bike.x.ui.layout.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.view.RoundedCard
import bike.x.ui.common.view.XBHeadingText
import bike.x.ui.common.view.XBText

/**
 * The profile's card: its header and one row per profile screen. The payment row's detail turns to
 * the error colour while [selectedPaymentMode] says payment info is required.
 */
@Composable
fun ProfileRoundedCard(
    headerTitle: String,
    headerSubtitle: String,
    accountButtonTitle: String,
    accountButtonDetail: String,
    paymentButtonTitle: String,
    paymentDetail: String,
    notificationButtonTitle: String,
    notificationDetail: String,
    onAccountSelected: () -> Unit,
    onPaymentSelected: () -> Unit,
    onNotificationsSelected: () -> Unit,
    selectedPaymentMode: Boolean,
    isSubscriptionsRowVisible: Boolean,
    subscriptionButtonTitle: String,
    subscriptionDetail: String,
    onSubscriptionsSelected: () -> Unit,
) {
    val colors = LocalAppColors.current
    // As an example, an opaque onBackgroundColor becomes the same colour at alpha 0.7.
    val detailColor = colors.onBackgroundColor.composeThemedColor().copy(alpha = 0.7f)
    RoundedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = LayoutConstants.paddingMedium.dp)) {
        Column {
            ProfileHeader(title = headerTitle, body = headerSubtitle)
            ProfileRow(accountButtonTitle, accountButtonDetail, detailColor, onAccountSelected)
            // When selectedPaymentMode is true the payment detail uses errorColor; when false it
            // uses the same dimmed colour as the other rows.
            ProfileRow(
                paymentButtonTitle,
                paymentDetail,
                if (selectedPaymentMode) colors.errorColor.composeThemedColor() else detailColor,
                onPaymentSelected,
            )
            ProfileRow(notificationButtonTitle, notificationDetail, detailColor, onNotificationsSelected)
            // When the row is hidden, its title, detail and callback go unused.
            if (isSubscriptionsRowVisible) {
                ProfileRow(subscriptionButtonTitle, subscriptionDetail, detailColor, onSubscriptionsSelected)
            }
        }
    }
}

@Composable
private fun ProfileRow(title: String, detail: String, detailColor: Color, onClick: () -> Unit) {
    // The divider above each row separates it from the header or the previous row.
    Divider()
    // clickable comes before padding, so the padding is part of the touch area.
    Column(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
            .padding(horizontal = LayoutConstants.paddingLarge.dp, vertical = LayoutConstants.paddingSmallMedium.dp),
    ) {
        XBHeadingText(title)
        XBText(detail, color = detailColor)
    }
}
