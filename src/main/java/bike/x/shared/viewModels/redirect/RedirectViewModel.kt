/*
 * Picks the redirect screen's title and text from the navigator's Redirect routing state and
 * updates them whenever a new Redirect state is routed. Both observables start from the state
 * routed when the view model is created. States of other kinds are filtered out, so leaving the
 * redirect route keeps the last texts. Continuing checks once whether public parking spots exist
 * before choosing where the signed-out user goes.
 */
package bike.x.shared.viewModels.redirect

import bike.x.shared.models.Strings
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState.Redirect.RedirectState
import bike.x.shared.service.ParkingSpotsService
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Explains why the user was sent away (deeplink expired, booking or reservation ended) for the
 * navigator's current Redirect state.
 */
class RedirectViewModel(private val navigator: HomeRoutingNavigator) : BaseLifecycleViewModel(), KoinComponent {

    private val parkingSpotsService: ParkingSpotsService by inject()

    private val redirectState = navigator.routingState.filterIsInstance<RoutingState.Redirect>().map { it.redirectState }
    /**
     * Null when the view model is created while another route is current; titleFor and textFor map
     * null to the deeplink-expired texts.
     */
    private val initialState = (navigator.routingState.value as? RoutingState.Redirect)?.redirectState

    val title: FlowInitializedObservable<String> = redirectState
        .map { titleFor(it) }
        .toInitializedObservable(titleFor(initialState), coroutineScope)
    val text: FlowInitializedObservable<String> = redirectState
        .map { textFor(it) }
        .toInitializedObservable(textFor(initialState), coroutineScope)
    val buttonText: String = Strings.redirectButtonText

    /**
     * Continues as a signed-out user: to the map when public parking spots exist, otherwise to the
     * select-account screen.
     */
    fun onContinuePressed() {
        coroutineScope.launch {
            // hasPublicParkingSpots is sampled once when the button is pressed.
            navigator.navigate(
                if (parkingSpotsService.hasPublicParkingSpots.first()) RoutingState.Root else RoutingState.SelectAccount
            )
        }
    }

    /**
     * Null shares the deeplink-expired branch, so every input, null included, maps to a title.
     */
    private fun titleFor(state: RedirectState?) = when (state) {
        RedirectState.TompBookingEnded -> Strings.redirectBookingEndedTitle
        RedirectState.TompReservationReservationEnded -> Strings.redirectReservationEndedTitle
        RedirectState.DeeplinkExpired, null -> Strings.redirectDeeplinkExpiredTitle
    }

    private fun textFor(state: RedirectState?) = when (state) {
        RedirectState.TompBookingEnded -> Strings.redirectBookingEndedText
        RedirectState.TompReservationReservationEnded -> Strings.redirectReservationEndedText
        RedirectState.DeeplinkExpired, null -> Strings.redirectDeeplinkExpiredText
    }
}
