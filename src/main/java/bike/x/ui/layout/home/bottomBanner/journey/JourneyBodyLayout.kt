/*
 * Renders the journey part of the bottom banner as a rounded card, plus a tappable label shown
 * beneath it. The card shows journey details or a placeholder text, depending on whether a bike is
 * selected. The public function only forwards to the internal one, with the view model moved after
 * the two flags. The internal function collects the view model's state flows, so new button or
 * label values redraw the layout.
 */
package bike.x.ui.layout.home.bottomBanner.journey

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.journey.content.BaseJourneyContentViewModel
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.common.util.clickableNoRipple
import bike.x.ui.common.util.composeThemedColor
import bike.x.ui.common.util.toComposeRoundedCornerShape
import bike.x.ui.common.view.NonElevatedRoundedCard
import bike.x.ui.layout.home.bottomBanner.parkingSpot.BottomLabel

@Composable
fun JourneyBodyLayout(
    viewModel: BaseJourneyContentViewModel,
    isBikeSelected: Boolean,
    noBikeSelectedText: String,
    modifier: Modifier = Modifier,
) {
    JourneyBodyLayoutImpl(isBikeSelected, noBikeSelectedText, viewModel, modifier)
}

@Composable
internal fun JourneyBodyLayoutImpl(
    isBikeSelected: Boolean,
    noBikeSelectedText: String,
    viewModel: BaseJourneyContentViewModel,
    modifier: Modifier = Modifier,
) {
    // Both flows are collected even when no bike is selected, so the label text is current as soon
    // as one is chosen.
    val journeyButtonViewState by viewModel.journeyButtonView.stateFlow.collectAsState()
    val bottomTextState by viewModel.bottomText.stateFlow.collectAsState()
    val infoItems = viewModel.infoItems

    val appColors = LocalAppColors.current
    val surfaceColor = appColors.surfaceColor.composeThemedColor()
    // The view model's roundedCorners value becomes a Compose shape, using the medium corner
    // radius in dp.
    val shape = viewModel.roundedCorners.toComposeRoundedCornerShape(Dp(LayoutConstants.cornerRadiusMedium))
    NonElevatedRoundedCard(
        modifier = modifier
            .fillMaxWidth(),
        backgroundColor = surfaceColor,
        shape = shape,
    ) {
        if (isBikeSelected) {
            SelectedJourneyLayout(
                infoItems,
                journeyButtonViewState,
            )
        } else {
            NoJourneySelectedLayout(
                noBikeSelectedText,
            )
        }
    }

    // The bottom label is only shown while a bike is selected
    if (isBikeSelected) {
        // Tapping the label calls navigateToBike on the view model.
        BottomLabel(
            text = bottomTextState,
            modifier = Modifier
                .clickableNoRipple { viewModel.navigateToBike() },
        )
    }
}
