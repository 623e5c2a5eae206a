/*
 * Holds the profile's current routing state, starting at the one given, and the previous one,
 * which stays null until the first navigate.
 */
package bike.x.shared.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.context.GlobalContext

/**
 * Navigates between the profile screens; closing the profile goes through the home navigator.
 */
class ProfileRoutingNavigator(initialState: RoutingState) :
    RoutingNavigator<ProfileRoutingNavigator.RoutingState> {

    /**
     * Taken from Koin's global context at construction, so Koin must be started before this
     * navigator is built.
     */
    override val parent: RoutingNavigator<*>? = GlobalContext.get().get<HomeRoutingNavigator>()
    override val routingState = MutableStateFlow(initialState)
    override val previousRoutingState = MutableStateFlow<RoutingState?>(null)

    sealed class RoutingState {
        object Root : RoutingState()
        object Account : RoutingState()
        object Payments : RoutingState()
        object Notifications : RoutingState()
        object Subscriptions : RoutingState()
    }
}
