/*
 * Keeps the home flow's current destination in a MutableStateFlow of RoutingState that starts at
 * Root, with no parent navigator and no previous state. Each RoutingState carries a fixed route
 * string, and the data classes add the arguments their destination needs.
 */
package bike.x.shared.navigation

import bike.x.shared.models.AppPermission
import bike.x.shared.models.journey.JourneyInfo

import kotlinx.coroutines.flow.MutableStateFlow

class HomeRoutingNavigator() :
    RoutingNavigator<HomeRoutingNavigator.RoutingState> {

    override val parent: RoutingNavigator<*>? = null
    override val routingState = MutableStateFlow<RoutingState>(RoutingState.Root)
    override val previousRoutingState = MutableStateFlow<RoutingState?>(null)

    /**
     * Every instance of a data class shares one route, whatever its arguments: any
     * PermissionsRequest maps to "PermissionsRequest".
     */
    sealed class RoutingState(open val route: String) {
        object Booking : RoutingState("Booking")
        object ActiveJourney : RoutingState("ActiveJourney")
        object Root: RoutingState("Root")
        object Profile: RoutingState("Profile")
        object SelectAccount: RoutingState("SelectAccount")

        object DisabledServices : RoutingState("DisabledServices")

        object PermissionsRequestExplanation : RoutingState("PermissionsRequestExplanation")

        // With no list given, asks for location first and then Bluetooth.
        data class PermissionsRequest(
            val requestedPermissions: List<AppPermission> = listOf(
                AppPermission.LOCATION,
                AppPermission.BLUETOOTH
            )
        ) : RoutingState("PermissionsRequest")

        // Its route is "ParkingSpotView", not the class name, and initialState gives the parking
        // spot navigator's first state.
        data class ParkingSpot(
            val parkingSpotId: String,
            val initialState: ParkingSpotRoutingNavigator.RoutingState
        ) :
            RoutingState("ParkingSpotView")

        data class DamageReport(
            val journeyInfo: JourneyInfo,
            val parkingSpotId: String
        ) : RoutingState("DamageReport")

        // All three redirect reasons share the route "Redirect", and only redirectState tells them
        // apart.
        data class Redirect(val redirectState: RedirectState) : RoutingState("Redirect") {
            sealed class RedirectState {
                object DeeplinkExpired : RedirectState()
                object TompBookingEnded : RedirectState()
                object TompReservationReservationEnded : RedirectState()
            }
        }
    }
}
