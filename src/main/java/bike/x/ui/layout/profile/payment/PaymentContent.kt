/*
 * Shows the payment screen: a full-screen column on the theme's background colour, with the
 * authentication-style top bar above a scrolling list of payment plans. The view model drives it:
 * system back and the bar's back button call onBackPressed, the chat button calls onChatPressed,
 * and the list follows the view model's paymentPlans flow.
 */
package bike.x.ui.layout.profile.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.payment.PaymentViewModel
import bike.x.ui.common.util.BackHandler
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.view.AuthNavigationType
import bike.x.ui.common.view.BaseAuthenticationTopBar

/**
 * The payment screen's content, one lambda instance for every caller; all screen state comes from
 * the view model passed in.
 */
internal val paymentContent: @Composable (PaymentViewModel) -> Unit =
    { viewModel: PaymentViewModel ->
        BackHandler(
            onBack = { viewModel.onBackPressed() }
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalAppColors.current.backgroundColor.composeThemedColor()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top bar's back button and the system back above both call onBackPressed.
            BaseAuthenticationTopBar(
                modifier = Modifier.padding(
                    top = LayoutConstants.paddingLarge.dp,
                    bottom = LayoutConstants.paddingLarge.dp
                ),
                navigationAction = viewModel::onBackPressed,
                supportChatAction = viewModel::onChatPressed,
                navigationType = AuthNavigationType.Back,
                isChatButtonVisible = viewModel.isChatButtonVisible
            )
            // collectAsState subscribes to the plans' state flow, so each new list the view model
            // emits recomposes the list below with the new plans.
            val paymentPlans by viewModel.paymentPlans.stateFlow.collectAsState()
            // Only the rows that fit on screen are composed, with paddingSmallMedium (8 dp)
            // between neighbouring plans.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(LayoutConstants.paddingSmallMedium.dp),
            ) {
                // No key is given, so rows are matched by position; an empty list shows nothing
                // below the top bar.
                items(paymentPlans) {
                    it.toComposable()
                }
            }
        }
    }
