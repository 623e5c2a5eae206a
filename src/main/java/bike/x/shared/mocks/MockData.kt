/*
 * Values shared across the mocks: the rider e-mail is the key of UserAuthServiceMock's seeded
 * account, and the parking spot id names both the first seeded spot and the tomp reservation's
 * spot.
 */
package bike.x.shared.mocks

import bike.x.shared.models.data.Subscription

import dev.gitlive.firebase.firestore.DocumentReference

/**
 * Data the mocks are seeded with.
 */
internal object MockData {
    const val RIDER_EMAIL = "rider@x.bike"
    const val PARKING_SPOT_ID = "parking-spot-1"

    /**
     * Only the corporate entry has a valid payment; only the monthly pass is periodic and
     * view-only.
     */
    val subscriptions = listOf(
        Subscription("subscription-payg", "Pay as you go", "kola", subPlanRef = DocumentReference("subscriptionPlans/plan-payg")),
        Subscription("subscription-corporate", "Company bikes", "hellobike_corporate", isValidPayment = true, subPlanRef = DocumentReference("subscriptionPlans/plan-corporate")),
        Subscription("subscription-view", "Monthly pass", "kola", isPeriodic = true, isViewOnly = true, subPlanRef = DocumentReference("subscriptionPlans/plan-month")),
    )
}
