/*
 * Drives the e-mail sign-in screen. It holds the entered address, signs in through the inherited
 * auth service under a HUD, and then runs the inherited e-mail verification check. It also handles
 * closing to home, opening the chat, following an external redirect link and showing or hiding the
 * keyboard through the focus handler it is given.
 */
package bike.x.shared.viewModels.authentication

import bike.x.R
import bike.x.shared.models.AppVariant
import bike.x.shared.models.Strings
import bike.x.shared.navigation.ExternalAppHandler
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.service.ParkingSpotsService
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.InitializedSubject
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedSubject
import com.splendo.kaluga.hud.BaseHUD
import com.splendo.kaluga.hud.build
import com.splendo.kaluga.hud.presentDuring
import com.splendo.kaluga.keyboard.BaseKeyboardManager
import com.splendo.kaluga.keyboard.FocusHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Signs a user in by e-mail address; once signed in, the address must be verified.
 */
class SelectAccountViewModel<FH : FocusHandler>(
    private val focusHandler: FH,
    keyboardManagerBuilder: BaseKeyboardManager.Builder<FH>,
    alertBuilder: BaseAlertPresenter.Builder,
    hudBuilder: BaseHUD.Builder,
) : EmailVerificationViewModel(alertBuilder, hudBuilder) {

    private val appVariant: AppVariant by inject()
    private val externalAppHandler: ExternalAppHandler by inject()
    private val parkingSpotsService: ParkingSpotsService by inject()
    /**
     * Bound to the view model's coroutine scope.
     */
    private val keyboardManager = keyboardManagerBuilder.create(coroutineScope)

    /**
     * The screen can only be closed when the map is open to signed-out users.
     */
    val isCloseButtonVisible: FlowInitializedObservable<Boolean> = parkingSpotsService.hasPublicParkingSpots
        .toInitializedObservable(false, coroutineScope)
    val isChatButtonVisible: Boolean = appVariant.isChatEnabled

    val imageLayers: List<Int> = listOf(R.drawable.onboarding_image)
    val title: String = Strings.selectAccountTitle
    val text: String = Strings.selectAccountText
    /**
     * A two-way text field state that starts empty; onNextPressed reads its current value.
     */
    val email: InitializedSubject<String> = MutableStateFlow("").toInitializedSubject()
    val emailPlaceholder: String = Strings.selectAccountEmailPlaceholder
    val nextButtonTitle: String = Strings.selectAccountNextButton
    /**
     * The redirect button shows only when the redirect URL text is not empty.
     */
    val isRedirectBtnVisible: Boolean = Strings.selectAccountRedirectUrl.isNotEmpty()
    val redirectBtnTxt: String = Strings.selectAccountRedirectButton

    fun onBackgroundPressed() = hideKeyboard()

    fun onClosePressed() {
        // Goes through the parent, the home navigator, because the authentication navigator has no
        // states of its own; with no parent nothing happens.
        navigator.parent?.navigate(HomeRoutingNavigator.RoutingState.Root)
    }

    fun onChatPressed() = navigator.showChat()

    /**
     * Signs in with the entered address under the HUD; after a successful sign-in the e-mail
     * verification is checked.
     */
    fun onNextPressed() {
        val address = email.stateFlow.value.trim()
        // Surrounding spaces are trimmed, so an address made only of spaces stops here with no
        // sign-in, no HUD and the keyboard left open.
        if (address.isEmpty()) return
        hideKeyboard()
        coroutineScope.launch {
            val user = hudBuilder.build(coroutineScope).presentDuring { authService.signInWithEmail(address) }
            // With a null user no verification check runs and nothing further happens.
            if (user != null) checkEmailVerification()
        }
    }

    fun onRedirectPressed() = externalAppHandler.openBrowser(Strings.selectAccountRedirectUrl)

    fun showKeyboard() {
        // Shows the keyboard for the focus handler given at construction.
        keyboardManager.show(focusHandler)
    }

    fun hideKeyboard() {
        keyboardManager.hide()
    }
}
