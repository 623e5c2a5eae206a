/*
 * Chooses which profile screen to draw from two observed flags of the profile view model. The
 * account flag is checked first, so if both flags are true the account screen wins; if neither is,
 * the profile itself is drawn. The account screen gets its own view model on the profile
 * navigator, while the payment screen takes the navigator alone.
 */
package bike.x.ui.layout.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import bike.x.shared.viewModels.account.AccountViewModel
import bike.x.shared.viewModels.profile.ProfileViewModel
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.layout.profile.account.AccountLayout
import bike.x.ui.layout.profile.payment.PaymentLayout
import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember
import com.splendo.kaluga.hud.HUD

/**
 * The profile screen the profile navigator is on: the account or payment screen, else the profile
 * itself (the notifications and subscriptions rows have no screen of their own).
 */
@Composable
fun ProfileContent(viewModel: ProfileViewModel) {
    val isAccountVisible by viewModel.isAccountVisible.stateFlow.collectAsState()
    val isPaymentsVisible by viewModel.isPaymentsVisible.stateFlow.collectAsState()
    when {
        isAccountVisible -> {
            // The account view model is created once and kept across recompositions. It gets the
            // profile navigator and builders for alerts and the HUD.
            val accountViewModel = storeAndRemember {
                AccountViewModel(viewModel.navigator, AlertPresenter.Builder(), HUD.Builder())
            }
            // ViewModelComposable ties the account view model to this composable while it is
            // shown.
            ViewModelComposable(accountViewModel) {
                // The full-size background fills the whole screen behind the account layout.
                Column(modifier = Modifier.fillMaxSize().background(LocalAppColors.current.backgroundColor.composeThemedColor())) {
                    AccountLayout(accountViewModel)
                }
            }
        }
        // The payment screen gets only the navigator, with no view model built here.
        isPaymentsVisible -> PaymentLayout(viewModel.navigator)
        else -> ProfileLayoutImpl(viewModel)
    }
}
