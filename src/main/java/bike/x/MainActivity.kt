/*
 * Keeps one HomeViewModel for the whole composition and turns intents into a pending URL that the
 * composition consumes. handleIntent writes the URL of a VIEW intent into deepLink: onCreate does
 * this for the launching intent and onNewIntent for later ones. A LaunchedEffect keyed on that
 * value clears it and passes it to handleDeepLinkAuth inside the view model's scope. AppRoot
 * follows the navigator's routingState and recomposes into the layout that the state names.
 */
package bike.x

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.focus.FocusRequester
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState
import bike.x.shared.resources.Colors
import bike.x.shared.viewModels.authentication.SelectAccountViewModel
import bike.x.shared.viewModels.home.variants.HomeViewModel
import bike.x.ui.common.util.LocalAppColors
import bike.x.ui.layout.authentication.SelectAccountLayout
import bike.x.ui.layout.home.HomeLayout
import bike.x.ui.layout.profile.ProfileLayout
import bike.x.ui.layout.redirect.RedirectLayout
import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember
import com.splendo.kaluga.hud.HUD
import com.splendo.kaluga.keyboard.compose.ComposeFocusHandler
import com.splendo.kaluga.keyboard.compose.ComposeKeyboardManager
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The launcher activity: shows the screen that the home navigator's routing state names, and hands the URL of a
 * VIEW intent to the home view model's deep-link sign-in.
 */
class MainActivity : ComponentActivity(), KoinComponent {

    /**
     * Holds at most one pending URL, and null means nothing is waiting; a second intent that
     * arrives before the first is consumed replaces it.
     */
    private val deepLink = MutableStateFlow<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so a URL from the launching intent is already in deepLink when
        // the first composition collects it.
        handleIntent(intent)
        setContent {
            MaterialTheme {
                CompositionLocalProvider(LocalAppColors provides get<Colors>()) {
                    val homeViewModel = storeAndRemember { HomeViewModel(AlertPresenter.Builder()) }
                    ViewModelComposable(homeViewModel) {
                        val url by deepLink.collectAsState()
                        LaunchedEffect(url) {
                            url?.let {
                                // Cleared before handling, so a later intent with the same URL
                                // changes the value again from null and is handled again.
                                deepLink.value = null
                                handleDeepLinkAuth(it)
                            }
                        }
                        AppRoot(this)
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // A VIEW intent with no data stores null and so drops any URL still pending; intents with
        // other actions leave deepLink as it is.
        if (intent?.action == Intent.ACTION_VIEW) deepLink.value = intent.dataString
    }
}

@Composable
fun AppRoot(homeViewModel: HomeViewModel) {
    val routingState by homeViewModel.navigator.routingState.collectAsState()
    // Redirect is matched by type, not by equality; every state not named here shows HomeLayout.
    when (routingState) {
        RoutingState.Profile -> ProfileLayout()
        RoutingState.SelectAccount -> {
            // Remembered across recompositions of this branch and built with the focus, keyboard,
            // alert and HUD builders the select-account screen takes.
            val viewModel = storeAndRemember {
                SelectAccountViewModel(
                    ComposeFocusHandler(FocusRequester.Default),
                    ComposeKeyboardManager.Builder(),
                    AlertPresenter.Builder(),
                    HUD.Builder(),
                )
            }
            ViewModelComposable(viewModel) { SelectAccountLayout(this) }
        }
        is RoutingState.Redirect -> RedirectLayout(homeViewModel.navigator)
        else -> HomeLayout(homeViewModel)
    }
}
