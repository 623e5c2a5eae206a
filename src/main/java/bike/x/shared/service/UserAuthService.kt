/*
 * Defines the sign-in session: flows for the current user and its login state, plus suspend calls
 * to sign in, refresh, sign out, reset the password and delete the account.
 */
package bike.x.shared.service

import bike.x.shared.models.data.User
import bike.x.shared.models.data.UserType

import kotlinx.coroutines.flow.Flow

sealed class AuthUserState {
    data class LoggedIn(val type: UserType, val user: User) : AuthUserState()
    object NotLoggedIn : AuthUserState()
}

interface UserAuthService {
    val loggedInUser: Flow<User?>
    val authUserState: Flow<AuthUserState>
    val isEmailVerified: Boolean

    suspend fun refreshUser()
    suspend fun signOut()
    /** Signs in with a deep-link token; null when the token is refused. */
    suspend fun signInWithToken(token: String): User?
    suspend fun signInWithEmail(email: String): User?
    suspend fun resetPassword(): Boolean
    suspend fun deleteAccount(): Boolean
}
