/*
 * Shows the redirect screen by binding a RedirectViewModel, built from the given navigator, to its
 * Content through Kaluga's ViewModelComposable.
 */
package bike.x.ui.layout.redirect

import androidx.compose.runtime.Composable
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.viewModels.redirect.RedirectViewModel
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember

@Composable
fun RedirectLayout(navigator: HomeRoutingNavigator) {
    ViewModelComposable(
        viewModel = storeAndRemember { RedirectViewModel(navigator) },
        content = { Content() }
    )
}
