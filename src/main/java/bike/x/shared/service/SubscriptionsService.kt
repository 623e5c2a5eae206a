/*
 * Reads the signed-in user's subscriptions and the bikes at a parking spot from Firestore, and
 * marks subscriptions cancelled or resumed. The user queries build on userDocuments, which
 * switches to the new user's subscription collection whenever the login changes and emits an empty
 * list while signed out. Bike queries turn the bikes of a spot into the set of their types, either
 * all of them or only the available ones. Fields are read leniently: a missing string becomes
 * empty, a missing flag false and a missing list empty.
 */
package bike.x.shared.service

import bike.x.shared.models.BikeType
import bike.x.shared.models.data.Subscription

import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.firestore.DocumentReference
import dev.gitlive.firebase.firestore.DocumentSnapshot
import dev.gitlive.firebase.firestore.firestore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

interface SubscriptionsService {
    fun getUserSubscriptions(): Flow<List<Subscription>>
    fun availableBikeTypesAtParkingSpot(parkingSpotId: String): Flow<Set<BikeType>>
    fun bikeTypesAtParkingSpot(parkingSpotId: String): Flow<Set<BikeType>>
    fun subscriptionByRef(subscriptionRef: DocumentReference?): Flow<Subscription?>
    fun validUserSubscriptionForParkingSpotAndBikeType(parkingSpotId: String, bikeType: BikeType): Flow<Subscription?>
    suspend fun cancelSubscription(userId: String?, subscription: Subscription?)
    suspend fun resumeSubscription(userId: String?, subscription: Subscription?)
    suspend fun userSubscriptionForPlanIfAny(planId: String?): Flow<Subscription?>
}

/**
 * Reads "users/{uid}/subscriptions" of the signed-in user and "parkingSpots/{id}/bikes" (type,
 * isAvailable). A subscription document lists the parking spots and bike types it covers in
 * "parkingSpotIds" and "bikeTypes".
 */
class SubscriptionsServiceImpl : SubscriptionsService, KoinComponent {

    private val userAuthService: UserAuthService by inject()
    private val firestore = Firebase.firestore

    /**
     * flatMapLatest cancels the previous user's listener on each login change, so after a switch
     * no documents of the earlier user are emitted.
     */
    private val userDocuments: Flow<List<DocumentSnapshot>> = userAuthService.loggedInUser.flatMapLatest { user ->
        if (user == null) flowOf(emptyList())
        else firestore.collection("users/${user.uid}/subscriptions").snapshots.map { it.documents }
    }

    override fun getUserSubscriptions(): Flow<List<Subscription>> = userDocuments.map { documents -> documents.map { it.toSubscription() } }

    override fun availableBikeTypesAtParkingSpot(parkingSpotId: String): Flow<Set<BikeType>> =
        bikes(parkingSpotId) { it.flag("isAvailable") }

    /**
     * Every bike counts, whether it is available or not.
     */
    override fun bikeTypesAtParkingSpot(parkingSpotId: String): Flow<Set<BikeType>> = bikes(parkingSpotId) { true }

    /**
     * A null reference, or a document that does not exist, gives null.
     */
    override fun subscriptionByRef(subscriptionRef: DocumentReference?): Flow<Subscription?> =
        subscriptionRef?.snapshots?.map { if (it.exists) it.toSubscription() else null } ?: flowOf(null)

    override fun validUserSubscriptionForParkingSpotAndBikeType(parkingSpotId: String, bikeType: BikeType): Flow<Subscription?> =
        userDocuments.map { documents ->
            documents.firstOrNull {
                // The first document in snapshot order that lists both the spot id and the enum
                // name of the bike type wins. For example, parkingSpotIds [a, b] with bikeTypes
                // holding that name matches spot b.
                parkingSpotId in it.strings("parkingSpotIds") && bikeType.name in it.strings("bikeTypes")
            }?.toSubscription()
        }

    override suspend fun cancelSubscription(userId: String?, subscription: Subscription?) = setCancelled(userId, subscription, true)

    override suspend fun resumeSubscription(userId: String?, subscription: Subscription?) = setCancelled(userId, subscription, false)

    override suspend fun userSubscriptionForPlanIfAny(planId: String?): Flow<Subscription?> {
        // Takes one snapshot of the current subscriptions and wraps the match in a single-value
        // flow, so later changes are not seen; a null planId always yields null.
        val subscription = getUserSubscriptions().first().firstOrNull { planId != null && it.subPlanRef?.id == planId }
        return flowOf(subscription)
    }

    private suspend fun setCancelled(userId: String?, subscription: Subscription?, cancelled: Boolean) {
        // Does nothing when either argument is null; otherwise it writes only the isCancelled
        // field of that subscription's document.
        if (userId == null || subscription == null) return
        firestore.collection("users/$userId/subscriptions").document(subscription.uid).update("isCancelled" to cancelled)
    }

    private fun bikes(parkingSpotId: String, include: (DocumentSnapshot) -> Boolean): Flow<Set<BikeType>> =
        firestore.collection("parkingSpots/$parkingSpotId/bikes").snapshots.map { snapshot ->
            snapshot.documents.filter(include).map { BikeType.valueOf(it.get<String>("type")) }.toSet()
        }

    private fun DocumentSnapshot.strings(field: String): List<String> = get<List<String>?>(field).orEmpty()

    private fun DocumentSnapshot.flag(field: String): Boolean = get<Boolean?>(field) == true

    private fun DocumentSnapshot.toSubscription() = Subscription(
        uid = id,
        planName = get<String?>("planName").orEmpty(),
        planType = get<String?>("planType").orEmpty(),
        isPeriodic = flag("isPeriodic"),
        isViewOnly = flag("isViewOnly"),
        isValidPayment = flag("isValidPayment"),
        subPlanRef = get<DocumentReference?>("subPlanRef"),
    )
}
