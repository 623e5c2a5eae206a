/*
 * Turns the logged-in user's subscriptions into payment plan cards and handles this screen's back,
 * chat and payment-link actions. Data flows from the user, to that user's subscriptions, through
 * filters on each subscription's view-only and corporate flags, into Periodic or PayAsYouGo views,
 * and is exposed as an observable. Each pay-as-you-go card's button calls setUpPayment or
 * resetPayment. These fetch a URL from the payment service and open it in the browser.
 */
package bike.x.shared.viewModels.payment

import bike.x.shared.models.AppVariant
import bike.x.shared.models.Strings
import bike.x.shared.models.view.ButtonView
import bike.x.shared.navigation.ExternalAppHandler
import bike.x.shared.navigation.ProfileRoutingNavigator
import bike.x.shared.resources.Colors
import bike.x.shared.service.PaymentService
import bike.x.shared.service.UserAuthService
import bike.x.shared.viewModels.payment.models.PaymentPlanView

import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import com.splendo.kaluga.base.text.format
import com.splendo.kaluga.hud.BaseHUD

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PaymentViewModel(
    val alertBuilder: BaseAlertPresenter.Builder,
    val hudBuilder: BaseHUD.Builder,
    private val navigator: ProfileRoutingNavigator
) : BaseLifecycleViewModel(), KoinComponent {

    /**
     * Passed as the format argument to both pay-as-you-go description strings.
     */
    private val setupFee = 0.10
    private val appVariant by inject<AppVariant>()
    private val colors by inject<Colors>()

    private val externalAppService by inject<ExternalAppHandler>()
    private val userAuthService by inject<UserAuthService>()
    private val paymentService by inject<PaymentService>()

    private val loggedInUser = userAuthService.loggedInUser
    /**
     * flatMapLatest drops the previous user's subscription flow whenever the logged-in user
     * changes. A null user maps to an empty list, so no plans are shown.
     */
    private val _paymentPlanViews = loggedInUser.flatMapLatest {
        it?.userSubscriptionsTransform() ?: flowOf(emptyList())
    }.map { subscriptions ->
        // Hide view-only and corporate plans
        subscriptions
            .filter { !it.isSubPlanViewOnly.first() }
            .filter { !it.isCorporateSubPlan.first() }
    }.mapLatest {
        // mapLatest cancels an unfinished mapping when a newer list arrives, because each item
        // suspends on first() of several flag and name flows.
        it.map { subscription ->
            if (subscription.isSubPlanPeriodic.first()) {
                PaymentPlanView.Periodic(
                    name = subscription.subPlanName.first(),
                    topUpButton = ButtonView(
                        text = "TODO",
                        color = colors.onPrimary,
                        textColor = colors.primary,
                        action = {} // temporary action for periodic subscriptions
                    ),
                    description = "TODO"
                )
            } else {
                // A valid payment gets the reset action and an invalid one gets the setup action.
                // The Triple keeps the description, button text and action chosen together.
                val (description, buttonText, action) = if (subscription.isValidPayment) {
                    Triple(
                        Strings.paymentScreenValidDescriptionFormat.format(setupFee),
                        Strings.paymentScreenValidButtonText,
                        { resetPayment(subscription.subPlanRef!!.id) }
                    )
                } else {
                    // Both lambdas capture the subscription and read subPlanRef's id only when the
                    // button is tapped, not while the list is built.
                    Triple(
                        Strings.paymentScreenNotValidDescription.format(setupFee),
                        Strings.paymentScreenNotValidButtonText,
                        { setUpPayment(subscription.subPlanRef!!.id) }
                    )
                }

                PaymentPlanView.PayAsYouGo(
                    name = subscription.subPlanName.first(),
                    button = ButtonView(
                        text = buttonText,
                        color = colors.onPrimary,
                        textColor = colors.primary,
                        action = action
                    ),
                    description = description
                )
            }
        }
    }

    /**
     * Holds an empty list until the first emission, and is collected in the view model's
     * coroutineScope.
     */
    val paymentPlans = _paymentPlanViews.toInitializedObservable(emptyList(), coroutineScope)

    fun onBackPressed() {
        navigator.navigate(ProfileRoutingNavigator.RoutingState.Root)
    }

    /**
     * Read once at construction, so later changes to the variant are not reflected.
     */
    val isChatButtonVisible: Boolean = appVariant.isChatEnabled

    fun onChatPressed() {
        navigator.showChat()
    }

    internal fun setUpPayment(subPlanId: String) {
        coroutineScope.launch {
            // Only the first emitted URL is used. If the flow completes without emitting, nothing
            // opens.
            val url = paymentService.setupURL(subPlanId).firstOrNull() ?: return@launch
            externalAppService.openBrowser(url)
        }
    }

    internal fun resetPayment(subPlanId: String) {
        coroutineScope.launch {
            // Same path as setUpPayment, but it fetches the reset URL for an already valid
            // payment.
            val url = paymentService.resetPaymentUrl(subPlanId).firstOrNull() ?: return@launch
            externalAppService.openBrowser(url)
        }
    }
}
