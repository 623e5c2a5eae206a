package bike.x.shared.viewModels.authentication

import bike.x.shared.models.Strings
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.navigation.RoutingNavigator
import bike.x.shared.service.UserAuthService
import com.splendo.kaluga.alerts.Alert
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.alerts.buildAlert
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import com.splendo.kaluga.hud.BaseHUD
import com.splendo.kaluga.hud.build
import com.splendo.kaluga.hud.presentDuring
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Checks that the signed-in user's e-mail address is verified: home when it is, otherwise an alert
 * with the not-verified message.
 */
open class EmailVerificationViewModel(
    protected val alertBuilder: BaseAlertPresenter.Builder,
    protected val hudBuilder: BaseHUD.Builder,
) : BaseLifecycleViewModel(alertBuilder, hudBuilder), KoinComponent {

    val authService: UserAuthService by inject()

    /**
     * The authentication screens have no steps of their own; their navigator only leads back to
     * the home navigator.
     */
    val navigator: RoutingNavigator<Unit> = object : RoutingNavigator<Unit> {
        override val parent: RoutingNavigator<*> = get<HomeRoutingNavigator>()
        override val routingState = MutableStateFlow(Unit)
        override val previousRoutingState = MutableStateFlow<Unit?>(null)
    }

    protected fun checkEmailVerification() {
        coroutineScope.launch {
            val message = hudBuilder.build(coroutineScope).presentDuring {
                EmailVerificationNotVerifiedError(this@EmailVerificationViewModel)(this)
            } ?: return@launch
            alertBuilder.buildAlert(coroutineScope) {
                setMessage(message)
                addActions(Alert.Action(Strings.dialogButtonOk, Alert.Action.Style.POSITIVE))
            }.showAsync()
        }
    }
}
