package bike.x.shared.navigation

import bike.x.shared.models.journey.JourneyInfo

import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.context.GlobalContext

/**
 * Steps of the damage report shown over the home screen: Root asks whether there is a defect,
 * AddDefect describes it, FinishReport chooses who handles it, Instructions explains locking.
 */
class DamageReportRoutingNavigator() :
    RoutingNavigator<DamageReportRoutingNavigator.RoutingState> {

    override val parent: RoutingNavigator<*>? = GlobalContext.get().get<HomeRoutingNavigator>()
    override val routingState = MutableStateFlow<RoutingState>(RoutingState.Root)
    override val previousRoutingState = MutableStateFlow<RoutingState?>(null)

    sealed class RoutingState {
        object Root : RoutingState()
        data class AddDefect(val journeyInfo: JourneyInfo, val parkingSpotId: String) : RoutingState()
        data class FinishReport(
            val journeyInfo: JourneyInfo,
            val parkingSpotId: String,
            val defect: String
        ) : RoutingState()
        data class Instructions(val journeyInfo: JourneyInfo) : RoutingState()
    }
}
