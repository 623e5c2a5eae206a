/*
 * Shared back handling for the damage-report steps, with each subclass supplying its own next
 * action. Back picks a target from the navigator's current routing state. The root step leaves the
 * flow through the parent navigator. The add-defect step returns to root. The finish step returns
 * to defect entry for the same journey and parking spot. The instructions step goes to the
 * navigator's previous state if one was recorded, and otherwise leaves the flow.
 */
package bike.x.shared.viewModels.damageReport

import bike.x.shared.models.journey.JourneyInfo
import bike.x.shared.navigation.DamageReportRoutingNavigator
import bike.x.shared.navigation.HomeRoutingNavigator
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import org.koin.core.component.KoinComponent

abstract class BaseDamageReportViewModel(
    open val journeyInfo: JourneyInfo,
    open val parkingSpotId: String,
    open val defect: String?,
    open val navigator: DamageReportRoutingNavigator,
) : BaseLifecycleViewModel(), KoinComponent {

    abstract fun onNextPressed()

    fun onBackPressed() {
        when (navigator.routingState.value) {
            DamageReportRoutingNavigator.RoutingState.Root -> handleBackToParentNavigation()
            is DamageReportRoutingNavigator.RoutingState.AddDefect -> {
                navigator.navigate(DamageReportRoutingNavigator.RoutingState.Root)
            }
            is DamageReportRoutingNavigator.RoutingState.FinishReport -> 
                // Navigate back to defect entry screen
                navigator.navigate(
                    DamageReportRoutingNavigator.RoutingState.AddDefect(
                        journeyInfo,
                        parkingSpotId,
                    )
                )
            is DamageReportRoutingNavigator.RoutingState.Instructions -> {
                // With no previous state, for example when instructions was the first screen
                // shown, the user leaves the damage flow instead.
                navigator.previousRoutingState.value?.let { navigator.navigate(it) } ?: run {
                    handleBackToParentNavigation()
                }
            }
        }
    }

    /**
     * Goes to the parent's previous state, or to home root when the parent has none. If there is
     * no parent, neither navigation runs.
     */
    private fun handleBackToParentNavigation() {
        navigator.parent?.previousRoutingState?.value?.let { previousState ->
            navigator.parent?.navigate(previousState)
        } ?: navigator.parent?.navigate(HomeRoutingNavigator.RoutingState.Root)
    }
}
