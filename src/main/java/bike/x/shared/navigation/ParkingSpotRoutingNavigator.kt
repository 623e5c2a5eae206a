/*
 * Holds the parking spot screens' current and previous routing state, with Root as the only state
 * and the home navigator as parent.
 */
package bike.x.shared.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.context.GlobalContext

class ParkingSpotRoutingNavigator(initialState: RoutingState) :
    RoutingNavigator<ParkingSpotRoutingNavigator.RoutingState> {

    /**
     * Looked up in Koin when built, so Koin must already be started.
     */
    override val parent: RoutingNavigator<*>? = GlobalContext.get().get<HomeRoutingNavigator>()
    override val routingState = MutableStateFlow(initialState)
    override val previousRoutingState = MutableStateFlow<RoutingState?>(null)

    sealed class RoutingState {
        object Root : RoutingState()
    }
}
