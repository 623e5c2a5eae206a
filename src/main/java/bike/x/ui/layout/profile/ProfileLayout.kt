/*
 * Builds the profile screen with Jetpack Compose. ProfileLayout creates a ProfileViewModel once,
 * with alert and HUD builders and a routing navigator, and hands it to ProfileContent.
 * ProfileLayoutImpl reads labels and visibility flags from the view model and sends every tap and
 * back press to one of its handler methods. The payment mode is the one value collected from a
 * flow, so the card redraws when it changes. ProfileHeader is a small padded title-over-body
 * block.
 */
package bike.x.ui.layout.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.shared.navigation.ProfileRoutingNavigator
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.resources.TextStyles
import bike.x.shared.viewModels.profile.ProfileViewModel
import bike.x.ui.common.util.BackHandler
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.view.AuthNavigationType
import bike.x.ui.common.view.BaseAuthenticationTopBar
import bike.x.ui.common.view.XBLinkButton
import bike.x.ui.common.view.XBText
import bike.x.ui.common.view.XBTitleText

import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember
import com.splendo.kaluga.hud.HUD

@Composable
fun ProfileLayout() {
    // The navigator starts in its Root routing state.
    // Kept across recompositions, so the navigator keeps the profile screen that is open.
    ViewModelComposable(
        storeAndRemember {
            // storeAndRemember runs this lambda only when no view model is stored yet; the
            // builders give the view model a way to show alerts and loading indicators.
            ProfileViewModel(
                alertBuilder = AlertPresenter.Builder(),
                hudBuilder = HUD.Builder(),
                navigator = ProfileRoutingNavigator(ProfileRoutingNavigator.RoutingState.Root),
            )
        },
    ) {
        // The lambda parameter is the stored ProfileViewModel.
        ProfileContent(
            viewModel = it,
        )
    }
}

@Composable
fun ProfileLayoutImpl(
    viewModel: ProfileViewModel,
) {
    // collectAsState turns the flow into Compose state, so every new payment mode value recomposes
    // this function and the card gets the latest value.
    val paymentModeData by viewModel.requiresPaymentInfo.stateFlow.collectAsState()

    // The system back gesture calls the same onClosePressed as the top bar's back arrow, so both
    // ways out of the screen act the same.
    BackHandler(
        onBack = viewModel::onClosePressed,
    )

    Column(
        modifier = Modifier.background(LocalAppColors.current.backgroundColor.composeThemedColor()),
    ) {
        BaseAuthenticationTopBar(
            modifier = Modifier
                .padding(top = LayoutConstants.paddingLarge.dp, bottom = LayoutConstants.paddingLarge.dp),
            navigationType = AuthNavigationType.Back,
            navigationAction = viewModel::onClosePressed,
            supportChatAction = viewModel::onChatPressed,
            isChatButtonVisible = viewModel.isChatButtonVisible,
        )
        // Each row takes a title, a detail text and a press handler; the subscriptions row is
        // shown only when isSubscriptionsRowVisible is true.
        ProfileRoundedCard(
            headerTitle = viewModel.title,
            headerSubtitle = viewModel.text,
            accountButtonTitle = viewModel.accountLabelText,
            accountButtonDetail = viewModel.accountDetailsLabelText,
            paymentButtonTitle = viewModel.paymentLabelText,
            paymentDetail = viewModel.paymentDetailsLabelText,
            notificationButtonTitle = viewModel.notificationsLabelText,
            notificationDetail = viewModel.notificationsDetailsLabelText,
            onAccountSelected = viewModel::onAccountPressed,
            onPaymentSelected = viewModel::onPaymentPressed,
            onNotificationsSelected = viewModel::onNotificationsPressed,
            selectedPaymentMode = paymentModeData,
            isSubscriptionsRowVisible = viewModel.isSubscriptionsRowVisible,
            subscriptionButtonTitle = viewModel.subscriptionLabelText,
            subscriptionDetail = viewModel.subscriptionDetailsLabelText,
            onSubscriptionsSelected = viewModel::onSubscriptionsPressed,
        )
        XBLinkButton(
            modifier = Modifier
                .padding(top = LayoutConstants.paddingLarge.dp)
                .align(Alignment.CenterHorizontally),
            title = viewModel.signOutButtonTitle,
            color = TextStyles.textErrorLarge,
            onClick = viewModel::onSignOutPressed,
        )
        // This weight and the 3f one below split the leftover height 1 to 3: with 400dp free,
        // 100dp goes above the support block and 300dp below it, which keeps the app name and
        // version near the bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        // The whole support block is left out when support is off, and the help line is skipped
        // when supportNeedHelpText is null.
        if (viewModel.isSupportEnabled) {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        start = LayoutConstants.paddingLarge.dp,
                        end = LayoutConstants.paddingLarge.dp,
                        top = LayoutConstants.paddingHuge.dp,
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                viewModel.supportNeedHelpText?.let { needHelpText ->
                    XBText(
                        needHelpText,
                    )
                }
                LazyColumn(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Each support entry becomes a link button that passes its own data object to
                    // onSupportTapped, so one handler serves every entry.
                    items(viewModel.supportTexts) { data ->
                        XBLinkButton(title = data.description, onClick = { viewModel.onSupportTapped(data) })
                    }
                }
            }
        }
        Spacer(modifier = Modifier.weight(3f))
        // The app name and version sit last, with small padding between them and medium padding
        // under the version.
        XBText(
            modifier = Modifier
                .padding(bottom = LayoutConstants.paddingSmall.dp)
                .align(Alignment.CenterHorizontally),
            text = viewModel.appName,
        )
        XBText(
            modifier = Modifier
                .padding(bottom = LayoutConstants.paddingMedium.dp)
                .align(Alignment.CenterHorizontally),
            text = viewModel.appVersionLabelText,
        )
    }
}

/**
 * Pads the whole block by the large spacing and puts a small gap between the title and the body
 * text.
 */
@Composable
fun ProfileHeader(title: String, body: String) {
    Column(
        modifier = Modifier
            .padding(LayoutConstants.paddingLarge.dp),
    ) {
        XBTitleText(
            title = title,
            modifier = Modifier.padding(bottom = LayoutConstants.paddingSmall.dp),
        )
        XBText(
            text = body,
        )
    }
}
