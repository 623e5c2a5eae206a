/*
 * Loading comes before the first result; the Valid subtypes follow a booking's timeline, and only
 * Expiring carries the booking.
 */
package bike.x.shared.models.states

import bike.x.shared.models.data.Booking

sealed class BookingState {
    object Loading : BookingState()
    object NoBookingForUser : BookingState()
    object Invalid : BookingState()

    sealed class Valid : BookingState() {
        object NotStarted : Valid()
        object Started : Valid()
        data class Expiring(val booking: Booking) : Valid()
        object Expired : Valid()
    }
}
