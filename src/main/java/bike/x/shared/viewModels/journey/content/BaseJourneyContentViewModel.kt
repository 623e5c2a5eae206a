/*
 * Builds the journey card from the first active journey reported by JourneysService. Each
 * observable maps that selection: a flag for whether a journey exists, two formatted info lines,
 * and a button built by the subclass's journeyButton. Until the journeys flow emits, these start
 * as false, empty and null. navigateToBike reads the same selection once and hands its bike
 * location and name to the external maps handler.
 */
package bike.x.shared.viewModels.journey.content

import bike.x.shared.models.Strings
import bike.x.shared.models.journey.JourneyInfo
import bike.x.shared.models.view.ButtonView
import bike.x.shared.navigation.ExternalAppHandler
import bike.x.shared.resources.Colors
import bike.x.shared.service.JourneysService
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import com.splendo.kaluga.base.text.format
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Which corners of the journey card are rounded.
 */
data class RoundedCorners(
    val topStart: Boolean,
    val topEnd: Boolean,
    val bottomStart: Boolean,
    val bottomEnd: Boolean
)

/**
 * Body of the journey banner: the first active journey is the selected one. Subclasses give the
 * button shown for it.
 */
abstract class BaseJourneyContentViewModel : BaseLifecycleViewModel(), KoinComponent {

    protected val journeysService: JourneysService by inject()
    protected val colors: Colors by inject()
    private val externalAppHandler: ExternalAppHandler by inject()

    /**
     * Not shared: each observable below collects it on its own. An empty list maps to null, which
     * every consumer treats as no selection.
     */
    private val selectedJourney: Flow<JourneyInfo?> = journeysService.activeJourneys.map { it.firstOrNull() }

    val isBikeSelected: FlowInitializedObservable<Boolean> = selectedJourney
        .map { it != null }
        .toInitializedObservable(false, coroutineScope)
    val noBikeSelectedText: String = Strings.noBikeSelectedText

    /**
     * With a journey the list always has two lines, the bike name and then the start time; without
     * one it is empty.
     */
    val infoItems: FlowInitializedObservable<List<String>> = selectedJourney.map { journey ->
        journey?.let {
            listOf(
                Strings.journeyInfoBikeFormat.format(it.bikeName),
                Strings.journeyInfoStartedFormat.format(it.startedAt)
            )
        } ?: emptyList()
    }.toInitializedObservable(emptyList(), coroutineScope)

    /**
     * journeyButton is only called with a non-null journey, and again on every emission, so a new
     * ButtonView is built each time the active journeys change.
     */
    val journeyButtonView: FlowInitializedObservable<ButtonView?> = selectedJourney
        .map { journey -> journey?.let { journeyButton(it) } }
        .toInitializedObservable(null, coroutineScope)

    /**
     * Constant: the flow emits the same text the observable is seeded with.
     */
    val bottomText: FlowInitializedObservable<String> = flowOf(Strings.journeyNavigateToBikeText)
        .toInitializedObservable(Strings.journeyNavigateToBikeText, coroutineScope)

    // The card sits on top of the bottom banner, so only its top corners are rounded.
    val roundedCorners = RoundedCorners(topStart = true, topEnd = true, bottomStart = false, bottomEnd = false)

    protected abstract fun journeyButton(journey: JourneyInfo): ButtonView

    /**
     * Opens the maps app at the selected journey's bike.
     */
    fun navigateToBike() {
        coroutineScope.launch {
            // Without an active journey the tap does nothing.
            val journey = selectedJourney.first() ?: return@launch
            externalAppHandler.openMaps(journey.bikeLocation, journey.bikeName)
        }
    }
}
