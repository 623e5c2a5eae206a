package bike.x.shared.viewModels.payment.models

import bike.x.shared.models.view.ButtonView

/**
 * A subscription plan as the payment screen shows it: a periodic plan with its top-up button, or a
 * pay-as-you-go plan with its set-up or reset button.
 */
sealed class PaymentPlanView(val name: String, val description: String) {
    class Periodic(name: String, val topUpButton: ButtonView, description: String) : PaymentPlanView(name, description)
    class PayAsYouGo(name: String, val button: ButtonView, description: String) : PaymentPlanView(name, description)
}
