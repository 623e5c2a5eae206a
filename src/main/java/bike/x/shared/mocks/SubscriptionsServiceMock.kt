/*
 * Test double for SubscriptionsService that serves subscriptions from an in-memory list and counts
 * cancel and resume calls instead of changing anything. Tests seed the list through the
 * constructor, may replace `subscriptions.value` to push new lists to collectors, and read the two
 * counters afterwards. The lookup methods ignore their arguments and answer from the first
 * subscription in the list. Both bike type queries emit the same three types for any parking spot.
 */
package bike.x.shared.mocks

import bike.x.shared.models.BikeType
import bike.x.shared.models.data.Subscription
import bike.x.shared.service.SubscriptionsService

import dev.gitlive.firebase.firestore.DocumentReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

internal class SubscriptionsServiceMock(_subscriptions: List<Subscription>) : SubscriptionsService, KoinComponent {

    /**
     * Each counter starts at zero for every new mock instance and is exposed read-only through the
     * matching CalledTimes property.
     */
    private val _cancelSubscriptionCounter = MutableStateFlow(0)
    private val _resumeSubscriptionCounter = MutableStateFlow(0)

    /**
     * Public and mutable so tests can swap the list; getUserSubscriptions returns this same flow,
     * so its collectors see each replacement.
     */
    val subscriptions: MutableStateFlow<List<Subscription>> = MutableStateFlow(_subscriptions)

    val cancelSubscriptionCalledTimes: Int get() = _cancelSubscriptionCounter.value
    val resumeSubscriptionCalledTimes: Int get() = _resumeSubscriptionCounter.value

    override fun getUserSubscriptions(): Flow<List<Subscription>> = subscriptions

    override fun availableBikeTypesAtParkingSpot(parkingSpotId: String): Flow<Set<BikeType>> =
        flowOf(setOf(BikeType.CARGO, BikeType.E_BIKE, BikeType.STANDARD))

    override fun bikeTypesAtParkingSpot(parkingSpotId: String): Flow<Set<BikeType>> =
        flowOf(setOf(BikeType.CARGO, BikeType.E_BIKE, BikeType.STANDARD))

    /**
     * Reads the list once, when called, so later changes are not emitted; first() throws
     * NoSuchElementException if the list is empty then.
     */
    override fun subscriptionByRef(subscriptionRef: DocumentReference?): Flow<Subscription?> =
        flowOf(subscriptions.value.first())

    /**
     * Follows the live list: for each emitted list it yields the first subscription, or null for
     * an empty list, whatever spot or bike type is asked for.
     */
    override fun validUserSubscriptionForParkingSpotAndBikeType(parkingSpotId: String, bikeType: BikeType): Flow<Subscription?> =
        getUserSubscriptions().mapLatest { userSubscriptions ->
            userSubscriptions.firstOrNull()
        }

    override suspend fun cancelSubscription(userId: String?, subscription: Subscription?) {
        _cancelSubscriptionCounter.value = _cancelSubscriptionCounter.value + 1
    }

    override suspend fun resumeSubscription(userId: String?, subscription: Subscription?) {
        _resumeSubscriptionCounter.value = _resumeSubscriptionCounter.value + 1
    }

    /**
     * The predicate compares each uid with the first element's uid, so it matches the first
     * element; on an empty list the predicate never runs, and the flow emits null.
     */
    override suspend fun userSubscriptionForPlanIfAny(planId: String?): Flow<Subscription?> {
        val subscription = subscriptions.value.firstOrNull { subscription ->
            subscription.uid == subscriptions.value.first().uid
        }
        return flowOf(subscription)
    }
}
