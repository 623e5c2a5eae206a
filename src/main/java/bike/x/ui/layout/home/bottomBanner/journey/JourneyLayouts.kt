/*
 * Builds pieces of the journey banner and the locking screen. The selected-journey layout observes
 * its info lines and draws an optional ButtonView button beneath them. The locking layout fills
 * the screen, puts its card at the bottom, and its button sends the damage-report navigator to the
 * FinishReport state.
 */
package bike.x.ui.layout.home.bottomBanner.journey

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bike.x.shared.models.Strings
import bike.x.shared.models.journey.JourneyInfo
import bike.x.shared.models.view.ButtonView
import bike.x.shared.navigation.DamageReportRoutingNavigator
import bike.x.shared.resources.LayoutConstants
import bike.x.ui.common.view.ButtonViewButton
import bike.x.ui.common.view.RoundedCard
import bike.x.ui.common.view.XBHeadingText
import bike.x.ui.common.view.XBText
import bike.x.ui.common.view.XBTextButton
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable

/**
 * The selected journey's info lines and, when the view model gives one, its action button.
 */
@Composable
fun SelectedJourneyLayout(infoItems: FlowInitializedObservable<List<String>>, journeyButtonView: ButtonView?) {
    // Each new list recomposes the lines.
    val items by infoItems.stateFlow.collectAsState()
    Column(modifier = Modifier.fillMaxWidth().padding(LayoutConstants.paddingMedium.dp)) {
        // Lines appear one per item in list order; an empty list leaves just the button, if there
        // is one.
        items.forEach { XBText(it, Modifier.padding(bottom = LayoutConstants.paddingSmall.dp)) }
        // A null button view draws no button.
        journeyButtonView?.let {
            ButtonViewButton(it, Modifier.fillMaxWidth().padding(top = LayoutConstants.paddingSmall.dp))
        }
    }
}

/**
 * A single full-width, padded line of text instead of journey details.
 */
@Composable
fun NoJourneySelectedLayout(text: String) {
    XBText(text, Modifier.fillMaxWidth().padding(LayoutConstants.paddingMedium.dp))
}

/**
 * How to lock the bike of [journeyInfo]; its button goes on to the report's finish step, which ends the journey.
 */
@Composable
fun LockingInstructionsLayout(journeyInfo: JourneyInfo, navigator: DamageReportRoutingNavigator) {
    // fillMaxSize together with Arrangement.Bottom pushes the card to the bottom of the screen.
    Column(
        modifier = Modifier.fillMaxSize().padding(LayoutConstants.paddingMedium.dp),
        verticalArrangement = Arrangement.Bottom,
    ) {
        RoundedCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(LayoutConstants.paddingMedium.dp)) {
                XBHeadingText(Strings.lockingInstructionsTitle, Modifier.padding(bottom = LayoutConstants.paddingSmall.dp))
                // The bike's name is substituted into the format string.
                XBText(Strings.lockingInstructionsFormat.format(journeyInfo.bikeName))
                // The press navigates to FinishReport, passing the journey and its parking spot
                // id.
                XBTextButton(
                    modifier = Modifier.fillMaxWidth().padding(top = LayoutConstants.paddingMedium.dp),
                    text = Strings.lockingInstructionsButton,
                    onClick = { navigator.navigate(DamageReportRoutingNavigator.RoutingState.FinishReport(journeyInfo, journeyInfo.parkingSpotId, "")) },
                )
            }
        }
    }
}
