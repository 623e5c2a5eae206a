/*
 * One journey: its bike, where that bike is, its parking spot, its start text and an optional
 * subscription type.
 */
package bike.x.shared.models.journey

import bike.x.shared.models.SubscriptionType

import dev.gitlive.firebase.firestore.GeoPoint

data class JourneyInfo(
    val journeyId: String,
    val bikeId: String,
    val bikeName: String,
    val bikeLocation: GeoPoint,
    val parkingSpotId: String,
    val startedAt: String,
    val subscriptionType: SubscriptionType? = null,
)
