package bike.x.shared.viewModels.journey.content

import bike.x.shared.models.Strings
import bike.x.shared.models.journey.JourneyInfo
import bike.x.shared.models.view.ButtonView
import bike.x.shared.navigation.HomeRoutingNavigator
import kotlinx.coroutines.launch

/**
 * Its button ends the journey: through the damage report when the journey's subscription asks for
 * a broken-bike report, otherwise at once.
 */
class JourneyContentViewModel(private val navigator: HomeRoutingNavigator) : BaseJourneyContentViewModel() {

    override fun journeyButton(journey: JourneyInfo) = ButtonView(
        text = Strings.journeyEndButtonText,
        color = colors.onPrimary,
        textColor = colors.primary,
        action = { endJourney(journey) }
    )

    private fun endJourney(journey: JourneyInfo) {
        if (journey.subscriptionType?.brokenBikeReport == true) {
            navigator.navigate(HomeRoutingNavigator.RoutingState.DamageReport(journey, journey.parkingSpotId))
        } else {
            coroutineScope.launch { journeysService.finishJourney(journey.journeyId) }
        }
    }
}
