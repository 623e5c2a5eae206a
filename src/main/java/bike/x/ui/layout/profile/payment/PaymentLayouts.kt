/*
 * Builds the payment screen for the profile flow. PaymentLayout creates a PaymentViewModel with
 * alert, HUD and navigator builders and hands it to the shared payment content, which draws each
 * plan through toComposable. toComposable picks the plan's button by its kind and passes that
 * button, with the plan's name and description, to PlanCard. PlanCard stacks a heading, a text and
 * a full-width button inside a padded rounded card.
 */
package bike.x.ui.layout.profile.payment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bike.x.shared.models.view.ButtonView
import bike.x.shared.navigation.ProfileRoutingNavigator
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.payment.PaymentViewModel
import bike.x.shared.viewModels.payment.models.PaymentPlanView
import bike.x.ui.common.view.ButtonViewButton
import bike.x.ui.common.view.RoundedCard
import bike.x.ui.common.view.XBHeadingText
import bike.x.ui.common.view.XBText
import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember
import com.splendo.kaluga.hud.HUD

/** The payment screen of the profile navigated by [navigator]. */
@Composable
fun PaymentLayout(navigator: ProfileRoutingNavigator) {
    // storeAndRemember keeps this view model across recompositions rather than building a new one
    // on each pass.
    val viewModel = storeAndRemember { PaymentViewModel(AlertPresenter.Builder(), HUD.Builder(), navigator) }
    ViewModelComposable(viewModel) { paymentContent(this) }
}

/** A plan's card: its name, description and button. */
@Composable
fun PaymentPlanView.toComposable() {
    // A when used as a value must cover every case, so these two branches are all the plan kinds:
    // a periodic plan shows its top-up button and pay-as-you-go shows its plain button.
    val planButton = when (this) {
        is PaymentPlanView.Periodic -> topUpButton
        is PaymentPlanView.PayAsYouGo -> button
    }
    PlanCard(name, description, planButton)
}

@Composable
private fun PlanCard(name: String, description: String, button: ButtonView) {
    RoundedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = LayoutConstants.paddingMedium.dp)) {
        Column(modifier = Modifier.padding(LayoutConstants.paddingMedium.dp)) {
            XBHeadingText(name, Modifier.padding(bottom = LayoutConstants.paddingSmall.dp))
            XBText(description, Modifier.padding(bottom = LayoutConstants.paddingSmallMedium.dp))
            ButtonViewButton(button, Modifier.fillMaxWidth())
        }
    }
}
