/*
 * Feeds the home map with the app variant's region, a centre the view model can move, and markers
 * that combine parking spots with the user's location. markers holds an empty list until both the
 * spots flow and the location flow have emitted at least once. adjustMapZoomAndCenterOnBike writes
 * to the same state flow that center exposes, so the map follows a moved centre. The profile and
 * chat buttons hand off to the home navigator.
 */
package bike.x.shared.viewModels.map

import bike.x.shared.models.AppVariant
import bike.x.shared.models.map.MapRegion
import bike.x.shared.models.mapRegion
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.service.AuthUserState
import bike.x.shared.service.JourneysService
import bike.x.shared.service.ParkingSpotsService
import bike.x.shared.service.UserAuthService
import bike.x.shared.service.monitoring.LocationService
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import dev.gitlive.firebase.firestore.GeoPoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A point drawn on the map: a parking spot, or the user's own location when isUser.
 */
data class MapMarker(val id: String, val title: String, val location: GeoPoint, val isUser: Boolean)

class MapViewModel(private val navigator: HomeRoutingNavigator) : BaseLifecycleViewModel(), KoinComponent {

    private val appVariant: AppVariant by inject()
    private val userAuthService: UserAuthService by inject()
    private val journeysService: JourneysService by inject()
    private val parkingSpotsService: ParkingSpotsService by inject()
    private val locationService: LocationService by inject()

    /**
     * Read once when the view model is created; the centre starts at this region's middle.
     */
    val region: MapRegion = appVariant.mapRegion

    /**
     * Only adjustMapZoomAndCenterOnBike writes this, and center mirrors every value it takes.
     */
    private val centerPoint = MutableStateFlow(region.center)
    val center: FlowInitializedObservable<GeoPoint> = centerPoint.toInitializedObservable(region.center, coroutineScope)

    /**
     * Spot markers come first and the user marker last. A null location adds no user marker; for
     * example, three spots and no location give three markers.
     */
    val markers: FlowInitializedObservable<List<MapMarker>> = combine(
        parkingSpotsService.parkingSpots,
        locationService.location
    ) { spots, userLocation ->
        spots.map { MapMarker(it.uid, it.name, it.location, isUser = false) } +
            listOfNotNull(userLocation?.let { MapMarker(USER_MARKER_ID, "", it, isUser = true) })
    }.toInitializedObservable(emptyList(), coroutineScope)

    /**
     * Opens the profile when signed in, otherwise the select-account screen.
     */
    fun onProfilePressed() {
        coroutineScope.launch {
            val signedIn = userAuthService.authUserState.first() is AuthUserState.LoggedIn
            navigator.navigate(
                if (signedIn) HomeRoutingNavigator.RoutingState.Profile else HomeRoutingNavigator.RoutingState.SelectAccount
            )
        }
    }

    fun onChatPressed() = navigator.showChat()

    /**
     * Centres the map on the bike of the first active journey; without one the centre stays.
     */
    fun adjustMapZoomAndCenterOnBike() {
        coroutineScope.launch {
            // The active journeys are read once, so a journey that starts later does not move the
            // centre again.
            journeysService.activeJourneys.first().firstOrNull()?.let { centerPoint.value = it.bikeLocation }
        }
    }

    private companion object {
        /**
         * A fixed id, so the user marker keeps the same identity while the location changes.
         */
        const val USER_MARKER_ID = "user"
    }
}
