/*
 * Backs the account screen. The fixed texts are set at construction, while the user labels and the
 * delete button follow flows from the auth and journey services, collected in the view model's
 * coroutine scope. Password reset and account deletion both run their service call under a HUD.
 * Deletion first needs confirmation in an alert, and a successful reset is reported in a second
 * alert.
 */
package bike.x.shared.viewModels.account

import bike.x.shared.models.AppVariant
import bike.x.shared.models.Strings
import bike.x.shared.models.data.User
import bike.x.shared.models.data.UserType
import bike.x.shared.navigation.ProfileRoutingNavigator
import bike.x.shared.resources.Colors
import bike.x.shared.service.AuthUserState
import bike.x.shared.service.JourneysService
import bike.x.shared.service.UserAuthService
import com.splendo.kaluga.alerts.Alert
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.alerts.buildAlert
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import com.splendo.kaluga.base.text.format
import com.splendo.kaluga.hud.BaseHUD
import com.splendo.kaluga.hud.build
import com.splendo.kaluga.hud.presentDuring
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The signed-in user's details, with password reset and account deletion.
 */
class AccountViewModel(
    private val navigator: ProfileRoutingNavigator,
    private val alertBuilder: BaseAlertPresenter.Builder,
    private val hudBuilder: BaseHUD.Builder,
) : BaseLifecycleViewModel(alertBuilder, hudBuilder), KoinComponent {

    private val appVariant: AppVariant by inject()
    private val colors: Colors by inject()
    private val authService: UserAuthService by inject()
    private val journeysService: JourneysService by inject()

    val title: String = Strings.accountTitleText
    val text: String = Strings.accountText
    /**
     * Read once from the app variant, so it does not change while the screen is open.
     */
    val isChatButtonVisible: Boolean = appVariant.isChatEnabled
    /**
     * Only the light variant of the primary colour is used, whatever the theme.
     */
    val rowsDetailColor: Long = colors.primary.light
    val resetPasswordButtonTitle: String = Strings.resetPasswordButton
    val deleteButtonText: String = Strings.deleteAccountButton

    val nameLabelText = userLabel { Strings.accountNameFormat.format(it.name) }
    val emailLabelText = userLabel { Strings.accountEmailFormat.format(it.email) }
    val phoneLabelText = userLabel { Strings.accountPhoneFormat.format(it.phoneNumber) }
    val accountCreatedLabelText = userLabel { Strings.accountCreatedFormat.format(it.createdAt) }
    /**
     * Falls back to the no-ride text when the user has no most recent ride.
     */
    val mostRecentRideLabelText = userLabel { user ->
        user.mostRecentRide?.let { Strings.accountMostRecentRideFormat.format(it) } ?: Strings.accountNoRideText
    }

    /**
     * Kept as an observable that starts at false, so isRiding can be read synchronously and the
     * delete button can combine with its state flow.
     */
    private val riding = journeysService.activeJourneys
        .map { it.isNotEmpty() }
        .toInitializedObservable(false, coroutineScope)

    /**
     * Whether a journey is active right now; the screen cannot be left while riding.
     */
    val isRiding: Boolean get() = riding.current

    /**
     * Only a regular user without an active journey may delete the account.
     */
    val isDeleteAccountButtonVisible: FlowInitializedObservable<Boolean> = combine(
        authService.authUserState,
        riding.stateFlow
    ) { state, isRiding ->
        state is AuthUserState.LoggedIn && state.type == UserType.REGULAR && !isRiding
    }.toInitializedObservable(false, coroutineScope)

    /**
     * Always goes to the profile's Root, whatever state the navigator was in.
     */
    fun back() = navigator.navigate(ProfileRoutingNavigator.RoutingState.Root)

    fun chat() = navigator.showChat()

    fun resetPassword() {
        coroutineScope.launch {
            // presentDuring shows the HUD while resetPassword runs and returns its result; the
            // message appears only when that result is true, and false shows nothing.
            val sent = hudBuilder.build(coroutineScope).presentDuring { authService.resetPassword() }
            if (sent) showMessage(Strings.resetPasswordDialogMessage)
        }
    }

    /**
     * Asks first; the account is deleted only when the user confirms.
     */
    fun deleteAccount() {
        alertBuilder.buildAlert(coroutineScope) {
            setTitle(Strings.deleteAccountDialogTitle)
            setMessage(Strings.deleteAccountDialogMessage)
            // Deletion starts only from this positive button; the negative button closes the alert
            // and does nothing else.
            setPositiveButton(Strings.deleteAccountButton) {
                coroutineScope.launch {
                    hudBuilder.build(coroutineScope).presentDuring { authService.deleteAccount() }
                }
            }
            setNegativeButton(Strings.dialogButtonCancel) {}
        }.showAsync()
    }

    /**
     * A one-button alert used for success messages such as the password reset notice.
     */
    private fun showMessage(message: String) {
        alertBuilder.buildAlert(coroutineScope) {
            setMessage(message)
            addActions(Alert.Action(Strings.dialogButtonOk, Alert.Action.Style.POSITIVE))
        }.showAsync()
    }

    /**
     * Each label is an empty string while signed out and until the first user arrives, then shows
     * the current user formatted by the given lambda.
     */
    private fun userLabel(label: (User) -> String): FlowInitializedObservable<String> = authService.loggedInUser
        .map { user -> user?.let(label) ?: "" }
        .toInitializedObservable("", coroutineScope)
}
