/*
 * Turns the damage-report navigator's routing state into what each step's view binds to. Each step
 * gets a visibility flag derived from the current state. Each step also gets a state observable
 * that holds the latest routed state of its own type. That observable starts from a default built
 * from the constructor arguments, so a step can be bound before it is ever navigated to.
 * onNextPressed and onNoDefectPressed move the navigator to the defect step or the instructions
 * step. finishJourney ends the journey through JourneysService and then moves the parent home
 * navigator to its root.
 */
package bike.x.shared.viewModels.damageReport

import bike.x.shared.models.Strings
import bike.x.shared.models.journey.JourneyInfo
import bike.x.shared.navigation.DamageReportRoutingNavigator
import bike.x.shared.navigation.DamageReportRoutingNavigator.RoutingState
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.service.JourneysService
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Drives the whole damage report: which step is visible, the state each step is built from, and
 * the end of the journey once the report is done. Its own screen is the first step, which asks
 * whether the bike has a defect.
 */
class ReportDamageViewModel(
    journeyInfo: JourneyInfo,
    parkingSpotId: String,
    defect: String?,
    navigator: DamageReportRoutingNavigator,
    val alertBuilder: BaseAlertPresenter.Builder,
) : BaseDamageReportViewModel(journeyInfo, parkingSpotId, defect, navigator) {

    private val journeysService: JourneysService by inject()

    val title: String = Strings.reportDamageStepOneTitle
    val description: String = Strings.reportDamageStepOneDescription
    val reportButtonText: String = Strings.reportDamageStepOneButton
    val noDefectButtonText: String = Strings.reportDamageNoDefectButton

    /**
     * Root is compared by equality, while the other steps are matched by type because their states
     * carry journey data.
     */
    val isRootVisible = visibleWhile { it == RoutingState.Root }
    val isAddDefectVisible = visibleWhile { it is RoutingState.AddDefect }
    val isFinishReportVisible = visibleWhile { it is RoutingState.FinishReport }
    val areLockingInstructionsVisible = visibleWhile { it is RoutingState.Instructions }

    /**
     * filterIsInstance keeps only Instructions states, so once the route moves to another step
     * this observable keeps the last Instructions state instead of falling back to the default.
     */
    val lockInstructionsState: FlowInitializedObservable<RoutingState.Instructions> = navigator.routingState
        .filterIsInstance<RoutingState.Instructions>()
        .toInitializedObservable(RoutingState.Instructions(journeyInfo), coroutineScope)
    val addDefectState: FlowInitializedObservable<RoutingState.AddDefect> = navigator.routingState
        .filterIsInstance<RoutingState.AddDefect>()
        .toInitializedObservable(RoutingState.AddDefect(journeyInfo, parkingSpotId), coroutineScope)
    /**
     * A null defect becomes an empty string, which the finish step treats as no defect to report,
     * since it only reports a non-blank defect.
     */
    val finishReportState: FlowInitializedObservable<RoutingState.FinishReport> = navigator.routingState
        .filterIsInstance<RoutingState.FinishReport>()
        .toInitializedObservable(RoutingState.FinishReport(journeyInfo, parkingSpotId, defect ?: ""), coroutineScope)

    override fun onNextPressed() {
        navigator.navigate(RoutingState.AddDefect(journeyInfo, parkingSpotId))
    }

    fun onNoDefectPressed() {
        navigator.navigate(RoutingState.Instructions(journeyInfo))
    }

    /**
     * Ends the journey and leaves the report for the home map; the home routing then moves on to
     * whatever follows the journey.
     */
    fun finishJourney(defectReported: Boolean) {
        coroutineScope.launch {
            debug("Finishing journey ${journeyInfo.journeyId}, defect reported: $defectReported")
            // Navigation waits for finishJourney to return; if that call throws, the coroutine
            // ends before the parent navigator is reached. Without a parent navigator nothing is
            // navigated.
            journeysService.finishJourney(journeyInfo.journeyId)
            navigator.parent?.navigate(HomeRoutingNavigator.RoutingState.Root)
        }
    }

    /**
     * Maps every routed state through the predicate and seeds the observable with the predicate
     * applied to the current state, so the flag is already right before the flow first emits.
     */
    private fun visibleWhile(predicate: (RoutingState) -> Boolean) = navigator.routingState
        .map(predicate)
        .toInitializedObservable(predicate(navigator.routingState.value), coroutineScope)
}
