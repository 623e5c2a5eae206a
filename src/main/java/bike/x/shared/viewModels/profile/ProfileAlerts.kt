package bike.x.shared.viewModels.profile

import bike.x.shared.models.Strings
import com.splendo.kaluga.alerts.Alert
import kotlinx.coroutines.launch

/**
 * A user with an active journey cannot sign out: the alert only says so.
 */
fun journeysSignOutAlertConfig(): Alert.Builder.() -> Unit = {
    setTitle(Strings.signOutActiveJourneyDialogTitle)
    setMessage(Strings.signOutActiveJourneyDialogMessage)
    setPositiveButton(Strings.dialogButtonOk) {}
}

fun journeysSignOutAction(): () -> Unit = {}

/**
 * Asks to confirm; confirming signs the user out under the view model's HUD.
 */
fun noJourneysSignOutAlertConfig(viewModel: ProfileViewModel): Alert.Builder.() -> Unit = {
    setTitle(Strings.signOutDialogTitle)
    setMessage(Strings.signOutDialogMessage)
    setPositiveButton(Strings.profileSignOutText) { viewModel.coroutineScope.launch { viewModel.signOut() } }
    setNegativeButton(Strings.dialogButtonCancel) {}
}

fun noJourneysSignOutAction(): () -> Unit = {}
