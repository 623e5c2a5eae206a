/*
 * Builds payment-page URLs for a subscription plan from the configured base URL and the signed-in
 * user, emitting again whenever the login changes.
 */
package bike.x.shared.service

import bike.x.shared.models.AppConfig

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

interface PaymentService {
    fun setupURL(subPlanId: String): Flow<String?>
    fun resetPaymentUrl(subPlanId: String): Flow<String?>
}

/**
 * Builds the payment provider's pages for the signed-in user; null while nobody is signed in.
 */
class PaymentServiceImpl : PaymentService, KoinComponent {

    private val appConfig: AppConfig by inject()
    private val userAuthService: UserAuthService by inject()

    override fun setupURL(subPlanId: String): Flow<String?> = paymentPage("setup", subPlanId)

    override fun resetPaymentUrl(subPlanId: String): Flow<String?> = paymentPage("reset", subPlanId)

    /**
     * With base B, page "setup", plan p1 and uid u9 the result is B/setup?plan=p1&user=u9; both
     * ids are inserted exactly as they are.
     */
    private fun paymentPage(page: String, subPlanId: String): Flow<String?> = userAuthService.loggedInUser.map { user ->
        user?.let { "${appConfig.paymentURL}/$page?plan=$subPlanId&user=${it.uid}" }
    }
}
