/*
 * Builds the home screen from a full-size map with a top banner, plus either a damage report or a
 * bottom banner, and draws at most one permissions or services overlay on top. HomeLayout collects
 * three visibility flags from HomeViewModel and picks one overlay by a fixed priority.
 * HomeLayoutImpl creates a MapViewModel that shares the home navigator and hands its callbacks to
 * both banners, which lets banner taps act on the map.
 */
package bike.x.ui.layout.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bike.x.shared.resources.LayoutConstants
import bike.x.shared.viewModels.home.variants.HomeViewModel
import bike.x.shared.viewModels.map.MapViewModel
import bike.x.ui.layout.damageReport.DamageReportLayout
import bike.x.ui.layout.home.bottomBanner.BottomBannerLayout
import bike.x.ui.layout.home.map.MapLayout
import bike.x.ui.layout.home.topBanner.TopBannerLayout
import bike.x.ui.layout.servicesAndPermissions.DisabledServicesLayout
import bike.x.ui.layout.servicesAndPermissions.PermissionsExplanationLayout
import bike.x.ui.layout.servicesAndPermissions.RequestPermissionsLayout
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable

@Composable
fun HomeLayout(viewModel: HomeViewModel) {
    val showDisabledServicesView by viewModel.showDisabledServicesView.stateFlow.collectAsState()
    val showPermissionsExplanationView by viewModel.showPermissionsExplanationView.stateFlow.collectAsState()
    val showPermissionsRequestView by viewModel.showPermissionsRequestView.stateFlow.collectAsState()

    // Box draws its children in order, so any overlay after HomeLayoutImpl is stacked above the
    // map screen.
    Box {
        HomeLayoutImpl(viewModel)
        // The order of checks sets the priority: explanation, then request, then disabled
        // services. If both explanation and request flags are true, only the explanation shows.
        if (showPermissionsExplanationView) {
            PermissionsExplanationLayout(viewModel.navigator, { viewModel.onPermissionsExplanationDismissed() })
        } else if (showPermissionsRequestView) {
            // If the flag is true but no request state is set yet, no overlay is drawn.
            viewModel.requestPermissionsState.stateFlow.collectAsState().value?.let { request ->
                RequestPermissionsLayout(viewModel.navigator, request.requestedPermissions)
            }
        } else if (showDisabledServicesView) {
            DisabledServicesLayout()
        }
    }
}

@Composable
fun HomeLayoutImpl(homeViewModel: HomeViewModel) {
    Box(modifier = Modifier.fillMaxSize()) {
        // remember keeps one MapViewModel across recompositions, bound to the navigator seen on
        // first composition.
        val model = remember { MapViewModel(homeViewModel.navigator) }
        model.ViewModelComposable {
            MapLayout(this)
            TopBannerLayout(
                Modifier.align(Alignment.TopStart)
                    .padding(top = LayoutConstants.paddingLarge.dp, start = LayoutConstants.paddingMedium.dp, end = LayoutConstants.paddingMedium.dp),
                homeViewModel,
                model::onProfilePressed,
                model::onChatPressed
            )
        }

        // While the damage report is visible, the bottom banner is hidden. A null report state
        // leaves that area empty.
        if (homeViewModel.isDamageReportVisible.stateFlow.collectAsState().value) {
            homeViewModel.reportDamageState.stateFlow.collectAsState().value?.let {
                DamageReportLayout(it)
            }
        } else {
            // The bottom banner gets the map model's zoom-and-center action as its callback.
            BottomBannerLayout(
                homeViewModel,
                Modifier.align(Alignment.BottomCenter),
                model::adjustMapZoomAndCenterOnBike
            )
        }
    }
}
