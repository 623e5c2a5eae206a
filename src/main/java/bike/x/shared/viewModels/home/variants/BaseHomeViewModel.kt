/*
 * Collects the shared state the home screen routes by and exposes the home navigator's routing
 * state as observables for each overlay view. Three inputs are combined into
 * ServicesAndPermissionsState: granted permissions, disabled system services and whether the
 * explanation was seen. Active and pending journeys are combined into JourneysState. Both are
 * deduplicated, so a collector only sees real changes. Every route-derived observable is seeded
 * from the navigator's current state and then follows its flow. onPermissionsExplanationDismissed
 * writes the explanation-seen flag, which feeds servicesAndPermissionsState, and then waits for
 * the routing to leave the explanation before navigating on.
 */
package bike.x.shared.viewModels.home.variants

import bike.x.shared.models.AppPermission
import bike.x.shared.models.Strings
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState
import bike.x.shared.service.AuthUserState
import bike.x.shared.service.JourneysService
import bike.x.shared.service.LinksService
import bike.x.shared.service.ParkingSpotsService
import bike.x.shared.service.SystemServicesService
import bike.x.shared.service.UserAuthService
import bike.x.shared.service.monitoring.PermissionsService
import com.splendo.kaluga.alerts.Alert
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.alerts.buildAlert
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import com.splendo.kaluga.base.text.format
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Whether the user has any journey, an active one or one still pending.
 */
data class JourneysState(
    val hasJourneys: Boolean,
    val hasActiveJourneys: Boolean,
    val hasPendingJourneys: Boolean
)

/**
 * Holds the services and states the home screen routes by. Subclasses start the routing in
 * observeEventsForNavigation; this class calls no open member while it is constructed.
 */
abstract class BaseHomeViewModel(
    val alertBuilder: BaseAlertPresenter.Builder
) : BaseLifecycleViewModel(alertBuilder), KoinComponent {

    val navigator: HomeRoutingNavigator by inject()
    protected val userAuthService: UserAuthService by inject()
    protected val linksService: LinksService by inject()
    protected val parkingSpotsService: ParkingSpotsService by inject()
    private val journeysService: JourneysService by inject()
    private val permissionsService: PermissionsService by inject()
    private val systemServicesService: SystemServicesService by inject()

    /**
     * Held only in memory by this instance and starts false, so the explanation counts as unseen
     * until onPermissionsExplanationDismissed sets it.
     */
    private val permissionsExplanationSeen = MutableStateFlow(false)

    /**
     * The first value passed is true while the explanation has not been seen. The third is true as
     * soon as at least one system service is disabled.
     */
    protected val servicesAndPermissionsState: Flow<ServicesAndPermissionsState> = combine(
        permissionsService.permissionsGranted,
        systemServicesService.disabledServices,
        permissionsExplanationSeen
    ) { granted, disabledServices, explanationSeen ->
        ServicesAndPermissionsState(!explanationSeen, granted, disabledServices.isNotEmpty())
    }.distinctUntilChanged()

    /**
     * hasJourneys is true when either list is non-empty; for example, one pending and no active
     * journey gives (true, false, true).
     */
    protected val journeysState: Flow<JourneysState> = combine(
        journeysService.activeJourneys,
        journeysService.pendingJourneys
    ) { active, pending ->
        JourneysState(active.isNotEmpty() || pending.isNotEmpty(), active.isNotEmpty(), pending.isNotEmpty())
    }.distinctUntilChanged()

    protected val hasActiveJourneys: Flow<Boolean> = journeysService.activeJourneys
        .map { it.isNotEmpty() }
        .distinctUntilChanged()

    /**
     * Seeded with the navigator's current value, so views read the right route before the flow
     * emits.
     */
    val routingState: FlowInitializedObservable<RoutingState> = navigator.routingState
        .toInitializedObservable(navigator.routingState.value, coroutineScope)

    val showDisabledServicesView = routeObservable { it == RoutingState.DisabledServices }
    val showPermissionsExplanationView = routeObservable { it == RoutingState.PermissionsRequestExplanation }
    val showPermissionsRequestView = routeObservable { it is RoutingState.PermissionsRequest }
    val isDamageReportVisible = routeObservable { it is RoutingState.DamageReport }

    /**
     * Null whenever another route is current, so a view only gets the request's data while that
     * route is shown.
     */
    val requestPermissionsState: FlowInitializedObservable<RoutingState.PermissionsRequest?> = routeObservable {
        it as? RoutingState.PermissionsRequest
    }
    val reportDamageState: FlowInitializedObservable<RoutingState.DamageReport?> = routeObservable {
        it as? RoutingState.DamageReport
    }

    val activityBannerText: String = Strings.activityBannerText
    val bookingBannerText: String = Strings.bookingBannerText

    /**
     * The name of the parking spot shown while the ParkingSpot state is routed, empty otherwise.
     */
    val parkingSpotBannerText: FlowInitializedObservable<String> = navigator.routingState
        .flatMapLatest { state ->
            if (state is RoutingState.ParkingSpot) {
                // flatMapLatest drops this subscription when the route changes, so leaving
                // ParkingSpot turns the text back to empty. While the route stays, each new spots
                // list is searched again for the routed id, and an id that is not found gives an
                // empty string.
                parkingSpotsService.parkingSpots.map { spots ->
                    spots.firstOrNull { it.uid == state.parkingSpotId }
                        ?.let { Strings.parkingSpotBannerFormat.format(it.name) } ?: ""
                }
            } else {
                flowOf("")
            }
        }.toInitializedObservable("", coroutineScope)

    /**
     * False until the active journeys flow first emits.
     */
    private val activityBannerVisible = hasActiveJourneys.toInitializedObservable(false, coroutineScope)

    /**
     * True while a journey is active.
     */
    open fun isActivityBannerVisible(): FlowInitializedObservable<Boolean> = activityBannerVisible

    abstract fun observeEventsForNavigation()

    /**
     * Marks the explanation as seen, then, where the routing goes on to the map, asks for the
     * permissions not granted yet. The request is navigated to once the routing has reacted to the
     * seen flag, so the routing does not replace it.
     */
    fun onPermissionsExplanationDismissed() {
        coroutineScope.launch {
            // Each permission's isGranted flow is sampled once with first(), so missing is a
            // snapshot taken before the flag changes.
            val missing = AppPermission.entries.filter { !permissionsService.isGranted(it).first() }
            permissionsExplanationSeen.value = true
            // routingState exposes a current value, so first returns at once if the routing has
            // already left the explanation; otherwise it suspends until another state is routed.
            val next = navigator.routingState.first { it != RoutingState.PermissionsRequestExplanation }
            // The request is only routed when the next state is Root and at least one permission
            // is missing; any other next state, such as DisabledServices, is left as it is.
            if (missing.isNotEmpty() && next == RoutingState.Root) navigator.navigate(RoutingState.PermissionsRequest(missing))
        }
    }

    fun onProfilePressed() {
        coroutineScope.launch {
            // The auth state is read once; anything other than LoggedIn leads to the
            // select-account screen.
            val signedIn = userAuthService.authUserState.first() is AuthUserState.LoggedIn
            navigator.navigate(if (signedIn) RoutingState.Profile else RoutingState.SelectAccount)
        }
    }

    protected fun showGenericLinkErrorAlert(title: String, message: String) {
        // The alert has a single OK action, and the result of showAsync is not awaited, so the
        // caller returns before the user answers.
        alertBuilder.buildAlert(coroutineScope) {
            setTitle(title)
            setMessage(message)
            addActions(Alert.Action(Strings.dialogButtonOk, Alert.Action.Style.POSITIVE))
        }.showAsync()
    }

    /**
     * Maps every routed state through transform and seeds the observable with transform applied to
     * the current state; for the as? casts above this gives null on any other route.
     */
    private fun <T> routeObservable(transform: (RoutingState) -> T): FlowInitializedObservable<T> =
        navigator.routingState.map(transform)
            .toInitializedObservable(transform(navigator.routingState.value), coroutineScope)
}
