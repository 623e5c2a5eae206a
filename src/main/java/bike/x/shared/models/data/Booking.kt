package bike.x.shared.models.data

/**
 * A booking from [startsAt] to [endsAt], both in epoch milliseconds.
 */
data class Booking(val uid: String, val startsAt: Long, val endsAt: Long, val isValid: Boolean = true) {

    fun remainingDuration(): String =
        "%d min".format(((endsAt - System.currentTimeMillis()) / 60_000).coerceAtLeast(0))
}
