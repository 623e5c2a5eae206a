/*
 * Maps the auth state to a booking-state flow. Each new auth state cancels the previous booking's
 * timer flow and starts a new one for the signed-in user's booking. That flow emits the current
 * state, then sleeps until each later boundary and emits the state at it. stateAt decides every
 * state from a booking and a time.
 */
package bike.x.shared.models.states

import bike.x.shared.models.data.Booking
import bike.x.shared.service.AuthUserState
import bike.x.shared.service.UserAuthService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

/**
 * The signed-in user's booking state. It starts as Loading and moves on by itself when the booking
 * starts, when its last 15 minutes begin and when it ends.
 */
class BookingStateRepo(userAuthService: UserAuthService) {

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val stateFlow: StateFlow<BookingState> = userAuthService.authUserState
        .flatMapLatest { state ->
            val booking = (state as? AuthUserState.LoggedIn)?.user?.booking
            if (booking == null) flowOf(BookingState.NoBookingForUser) else statesOf(booking)
        }
        .stateIn(coroutineScope, SharingStarted.Eagerly, BookingState.Loading)

    private fun statesOf(booking: Booking): Flow<BookingState> = flow {
        emit(stateAt(booking, System.currentTimeMillis()))
        // An invalid booking stays Invalid and sets no timers.
        if (!booking.isValid) return@flow
        // Waits for each boundary still ahead instead of polling the clock.
        listOf(booking.startsAt, booking.endsAt - EXPIRING_PERIOD, booking.endsAt).forEach { boundary ->
            val wait = boundary - System.currentTimeMillis()
            // Boundaries already past are skipped, since the first emit covers them. For a
            // ten-minute booking starting in five minutes, the flow emits NotStarted, then
            // Expiring five minutes later (the expiring boundary lies before the start), then
            // Expired ten minutes after that.
            if (wait >= 0) {
                delay(wait)
                // Uses the boundary rather than the clock, so a late wake-up still yields that
                // boundary's state.
                emit(stateAt(booking, boundary))
            }
        }
    }

    private fun stateAt(booking: Booking, now: Long): BookingState = when {
        !booking.isValid -> BookingState.Invalid
        now < booking.startsAt -> BookingState.Valid.NotStarted
        now < booking.endsAt - EXPIRING_PERIOD -> BookingState.Valid.Started
        now < booking.endsAt -> BookingState.Valid.Expiring(booking)
        else -> BookingState.Valid.Expired
    }

    private companion object {
        /**
         * 15 × 60,000 ms, so Expiring begins 900,000 ms before endsAt.
         */
        const val EXPIRING_PERIOD = 15 * 60_000L
    }
}
