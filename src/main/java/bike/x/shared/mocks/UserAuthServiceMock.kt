/*
 * Keeps all auth state in memory: e-mail accounts in users, token sign-ins in tokens, and the
 * current state in authState, from which authUserState and loggedInUser are read. Signing in by
 * token or e-mail writes authState, and signOut and deleteAccount set it back to NotLoggedIn.
 * refreshUser and resetPassword only count their calls; resetPassword also reports whether someone
 * is signed in.
 */
package bike.x.shared.mocks

import bike.x.shared.models.data.Booking
import bike.x.shared.models.data.Reservation
import bike.x.shared.models.data.User
import bike.x.shared.models.data.UserType
import bike.x.shared.service.AuthUserState
import bike.x.shared.service.UserAuthService

import dev.gitlive.firebase.firestore.DocumentReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

import java.time.LocalDate

/**
 * Signs users in and out in memory. [users] are the e-mail accounts; [tokens] the deep-link tokens.
 */
class UserAuthServiceMock(isLoggedIn: Boolean) : UserAuthService {

    val users = MutableStateFlow(
        mapOf(
            MockData.RIDER_EMAIL to User(
                "rider-1", "Sam Rider", MockData.RIDER_EMAIL, "+61400000000", "2024-01-15", "2024-05-02",
                flowOf(emptyList()), flowOf(MockData.subscriptions),
            )
        )
    )

    /**
     * The booking is made when the mock is built: it starts at that moment and ends 2 × 60 ×
     * 60,000 = 7,200,000 ms (two hours) later. The tomp user's single reservation points at the
     * first seeded parking spot.
     */
    val tokens = MutableStateFlow(
        mapOf(
            "booking-token" to AuthUserState.LoggedIn(
                UserType.REGULAR,
                mockUser("booking-user", booking = System.currentTimeMillis().let { Booking("booking-1", it, it + 2 * 60 * 60_000L) }),
            ),
            "tomp-token" to AuthUserState.LoggedIn(
                UserType.TOMP_RESERVATION,
                mockUser("tomp-user", listOf(Reservation("reservation-1", DocumentReference("parkingSpots/${MockData.PARKING_SPOT_ID}")))),
            ),
        )
    )

    /**
     * getValue cannot fail here, because users is seeded with that key.
     */
    val authState = MutableStateFlow<AuthUserState>(
        if (isLoggedIn) AuthUserState.LoggedIn(UserType.REGULAR, users.value.getValue(MockData.RIDER_EMAIL)) else AuthUserState.NotLoggedIn
    )
    val emailVerified = MutableStateFlow(true)

    var refreshUserCalledTimes = 0
        private set
    var resetPasswordCalledTimes = 0
        private set

    override val authUserState: Flow<AuthUserState> = authState
    override val loggedInUser: Flow<User?> = authState.map { (it as? AuthUserState.LoggedIn)?.user }
    override val isEmailVerified: Boolean get() = emailVerified.value

    override suspend fun refreshUser() {
        refreshUserCalledTimes++
    }

    override suspend fun signOut() {
        authState.value = AuthUserState.NotLoggedIn
    }

    /**
     * An unknown token returns null and leaves authState unchanged; a known token sets the stored
     * state, which holds the same User object each time.
     */
    override suspend fun signInWithToken(token: String): User? =
        tokens.value[token]?.also { authState.value = it }?.user

    /**
     * An unknown address gets a new regular account.
     */
    override suspend fun signInWithEmail(email: String): User? {
        // The new uid counts the accounts at call time: with only the rider seeded, the first new
        // address becomes user-2.
        val user = users.value[email] ?: mockUser("user-${users.value.size + 1}", email = email).also { user ->
            users.update { it + (email to user) }
        }
        authState.value = AuthUserState.LoggedIn(UserType.REGULAR, user)
        return user
    }

    override suspend fun resetPassword(): Boolean {
        resetPasswordCalledTimes++
        return authState.value is AuthUserState.LoggedIn
    }

    override suspend fun deleteAccount(): Boolean {
        // When nobody is signed in, nothing is removed and the result is false.
        val state = authState.value as? AuthUserState.LoggedIn ?: return false
        users.update { it - state.user.email }
        signOut()
        return true
    }

    private fun mockUser(
        uid: String,
        reservations: List<Reservation> = emptyList(),
        booking: Booking? = null,
        email: String = "$uid@x.bike",
    ) = User(uid, email.substringBefore('@'), email, "", LocalDate.now().toString(), null, flowOf(reservations), flowOf(emptyList()), booking)
}
