package bike.x.shared.models.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

enum class UserType { REGULAR, TOMP_RESERVATION }

/**
 * A signed-in rider. [createdAt] and [mostRecentRide] are display dates; a booking user has a
 * [booking].
 */
class User(
    val uid: String,
    val name: String,
    val email: String,
    val phoneNumber: String,
    val createdAt: String,
    val mostRecentRide: String?,
    val reservations: Flow<List<Reservation>>,
    val subscriptions: Flow<List<Subscription>>,
    val booking: Booking? = null,
) {
    fun userSubscriptionsTransform(): Flow<List<Subscription>> = subscriptions

    companion object {
        /**
         * True while a pay-as-you-go plan that the payment screen shows has no valid payment.
         */
        fun requiresPaymentInfoMapper(): suspend (User?) -> Flow<Boolean> = { user ->
            user?.subscriptions?.map { subscriptions ->
                subscriptions.any { !it.isPeriodic && !it.isViewOnly && !it.isCorporate && !it.isValidPayment }
            } ?: flowOf(false)
        }
    }
}
