package bike.x.shared.models.links

import kotlinx.serialization.Serializable

/**
 * The query of a sign-in deep link; [token] signs the user in.
 */
sealed interface BaseAuthLink {
    val token: String
}

@Serializable
data class BookingReservationAuthLink(override val token: String, val bookingId: String) : BaseAuthLink

@Serializable
data class TompWithReservationAuthLink(override val token: String, val reservationId: String) : BaseAuthLink
