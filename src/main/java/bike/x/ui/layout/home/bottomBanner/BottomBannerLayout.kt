/*
 * Picks the bottom banner's content from the home view model's routing state, which is collected
 * as Compose state so that every change recomposes the when. The journey branch builds and keeps
 * its own JourneyContentViewModel on the home navigator. The booking branch shows fixed text,
 * while the parking-spot branch observes its text.
 */
package bike.x.ui.layout.home.bottomBanner

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.home.variants.HomeViewModel
import bike.x.shared.viewModels.journey.content.JourneyContentViewModel
import bike.x.ui.common.view.NonElevatedRoundedCard
import bike.x.ui.common.view.XBText
import bike.x.ui.layout.home.bottomBanner.journey.JourneyBodyLayout
import bike.x.ui.layout.home.bottomBanner.parkingSpot.BottomLabel
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember

/**
 * The banner at the bottom of the home screen, by routing state: the active journey, the booking
 * or the parking spot; nothing in the other states. Entering the journey state centres the map on
 * the bike through [onAdjustMap].
 */
@Composable
fun BottomBannerLayout(homeViewModel: HomeViewModel, modifier: Modifier, onAdjustMap: () -> Unit) {
    val routingState by homeViewModel.routingState.stateFlow.collectAsState()
    Column(modifier = modifier.fillMaxWidth().padding(LayoutConstants.paddingMedium.dp)) {
        when (routingState) {
            RoutingState.ActiveJourney -> {
                // Keyed on Unit, this runs once each time the journey branch enters composition,
                // not on every recomposition. Leaving the state and coming back runs it again.
                LaunchedEffect(Unit) { onAdjustMap() }
                // The view model is created once and kept across recompositions. It shares the
                // home view model's navigator.
                val journeyViewModel = storeAndRemember { JourneyContentViewModel(homeViewModel.navigator) }
                // The Boolean is collected here and handed down as a plain value.
                val isBikeSelected by journeyViewModel.isBikeSelected.stateFlow.collectAsState()
                JourneyBodyLayout(journeyViewModel, isBikeSelected, journeyViewModel.noBikeSelectedText)
            }
            RoutingState.Booking -> NonElevatedRoundedCard(modifier = Modifier.fillMaxWidth()) {
                XBText(homeViewModel.bookingBannerText, Modifier.padding(LayoutConstants.paddingMedium.dp))
            }
            is RoutingState.ParkingSpot -> {
                // The text is observed, so the label updates while the state lasts.
                val text by homeViewModel.parkingSpotBannerText.stateFlow.collectAsState()
                NonElevatedRoundedCard(modifier = Modifier.fillMaxWidth()) { BottomLabel(text = text) }
            }
            else -> {}
        }
    }
}
