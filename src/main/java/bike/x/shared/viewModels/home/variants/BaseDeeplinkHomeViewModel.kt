/*
 * Signs a user in from a deep-link token on the home screen. Subclasses call
 * handleTokenAuthorization with a link or null. It first asks allowUserSwap whether the current
 * user may be replaced, then signs out and signs in with the token. A missing link or a failed
 * sign-in goes to the DeeplinkExpired redirect, which redirectState holds until routing leaves
 * Redirect.
 */
package bike.x.shared.viewModels.home.variants

import bike.x.shared.models.Strings
import bike.x.shared.models.data.UserType
import bike.x.shared.models.links.BaseAuthLink
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState
import bike.x.shared.service.AuthUserState

import com.splendo.kaluga.alerts.BaseAlertPresenter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

sealed class BaseDeeplinkHomeViewModel(
    alertBuilder: BaseAlertPresenter.Builder
) : BaseHomeViewModel(alertBuilder) {

    /**
     * Null means no redirect is pending; only redirectToDeeplinkExpired sets it, and the collector
     * in init resets it.
     */
    protected val redirectState = MutableStateFlow<RoutingState.Redirect.RedirectState?>(null)

    init {
        // Leaving a redirect spends it; else the next signed-out routing showed it again.
        coroutineScope.launch { navigator.routingState.collect { if (it !is RoutingState.Redirect) redirectState.value = null } }
    }

    abstract fun handleDeepLinkAuth(url: String)

    protected suspend fun handleTokenAuthorization(authLink: BaseAuthLink?) {
        // A refused swap returns without signing out or redirecting, so the alert from
        // allowUserSwap is the only feedback.
        if (!allowUserSwap()) return

        if (authLink != null) {
            // Signing out comes first, so a rejected token leaves nobody signed in and routes to
            // DeeplinkExpired.
            userAuthService.signOut()
            val user = userAuthService.signInWithToken(authLink.token)
            if (user == null) redirectToDeeplinkExpired()
        } else {
            redirectToDeeplinkExpired()
        }
    }

    private fun redirectToDeeplinkExpired() {
        val deeplinkExpiredRedirect = RoutingState.Redirect.RedirectState.DeeplinkExpired
        navigator.navigate(RoutingState.Redirect(deeplinkExpiredRedirect))
        redirectState.value = deeplinkExpiredRedirect
    }

    private suspend fun allowUserSwap(): Boolean {
        return when (val userState = userAuthService.authUserState.first()) {
            is AuthUserState.LoggedIn -> {
                when (userState.type) {
                    UserType.REGULAR -> {
                        if (hasActiveJourneys.first()) {

                            showGenericLinkErrorAlert(
                                Strings.errorDialogTitleTompLoginActiveJourneys,
                                Strings.errorDialogMessageTompLoginActiveJourneys
                            )

                            false
                        } else {
                            true
                        }
                    }

                    // Reservation users are replaced without the active-journey check.
                    UserType.TOMP_RESERVATION -> {
                        true
                    }
                }
            }

            else -> {
                // Signed-out and any other state that isn't LoggedIn allow the swap.
                true
            }
        }
    }
}
