/*
 * Refreshes the user, then either routes the parent navigator to the home root when the e-mail is
 * verified or returns the not-verified string for the caller to show.
 */
package bike.x.shared.viewModels.authentication

import bike.x.shared.models.Strings
import bike.x.shared.navigation.HomeRoutingNavigator
import com.splendo.kaluga.hud.BaseHUD
import com.splendo.kaluga.logging.debug

class EmailVerificationNotVerifiedError(private val viewModel: EmailVerificationViewModel) {

    // Returns null when the e-mail is verified, otherwise the error message to show.
    suspend operator fun invoke(hud: BaseHUD): String? {
        // The refresh comes first so that the check below reads the refreshed state.
        viewModel.authService.refreshUser()
        debug("Is email verified: ${viewModel.authService.isEmailVerified}")
        return if (viewModel.authService.isEmailVerified) {
            // With no parent navigator, nothing navigates, yet null is still returned.
            viewModel.navigator.parent?.navigate(HomeRoutingNavigator.RoutingState.Root)
            null
        } else
            Strings.verifyEmailNotVerified
    }

}
