/*
 * A flat subscription record whose plan details are also served as single-value flows; each of
 * those getters builds a new flow on every read.
 */
package bike.x.shared.models.data

import bike.x.shared.models.SubscriptionType

import dev.gitlive.firebase.firestore.DocumentReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * A user's subscription to a plan; [planType] is the plan's [SubscriptionType.fullName].
 */
data class Subscription(
    val uid: String,
    val planName: String = "",
    val planType: String = "",
    val isPeriodic: Boolean = false,
    val isViewOnly: Boolean = false,
    val isValidPayment: Boolean = false,
    val subPlanRef: DocumentReference? = null,
) {
    /**
     * Parsed from planType again on every read.
     */
    val type: SubscriptionType? get() = SubscriptionType(planType)

    val subPlanName: Flow<String> get() = flowOf(planName)
    val isSubPlanViewOnly: Flow<Boolean> get() = flowOf(isViewOnly)
    val isCorporateSubPlan: Flow<Boolean> get() = flowOf(isCorporate)
    val isSubPlanPeriodic: Flow<Boolean> get() = flowOf(isPeriodic)

    /**
     * False when type is null; otherwise true only for type names ending in _CORPORATE.
     */
    internal val isCorporate: Boolean get() = type?.name?.endsWith("_CORPORATE") == true
}
