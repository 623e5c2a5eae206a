/*
 * Checks which home routing state the app settles in as auth, journeys, reservations, permissions,
 * system services and deep links change. Each test changes mock flows on the Koin services and
 * then calls at, which settles the looper, compares navigator.routingState and looks for the
 * expected texts. link delivers deep links to the running activity, so activity must be captured
 * from launch first. Later steps rely on earlier ones, so each test runs as one ordered scenario.
 */
package bike.x

import android.content.Intent
import androidx.compose.ui.test.*
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import bike.x.shared.mocks.*
import bike.x.shared.models.*
import bike.x.shared.models.data.*
import bike.x.shared.models.journey.JourneyInfo
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState as S
import bike.x.shared.navigation.HomeRoutingNavigator.RoutingState.Redirect.RedirectState.*
import bike.x.shared.navigation.ParkingSpotRoutingNavigator.RoutingState.Root
import bike.x.shared.service.*
import bike.x.shared.service.monitoring.PermissionsService
import dev.gitlive.firebase.firestore.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog as alert

class HomeRoutingTest : AppTest() {
    private val auth get() = koinGet<UserAuthService>() as UserAuthServiceMock
    private val journeys get() = koinGet<JourneysService>() as JourneysServiceMock
    private val disabledServices get() = (koinGet<SystemServicesService>() as SystemServicesServiceMock).disabled
    private val grantedPermissions get() = (koinGet<PermissionsService>() as PermissionsServiceMock).granted
    private val journey = JourneyInfo("j", "b", "B", GeoPoint(0.0, 0.0), "p", "9:00")
    private val linkBase = "https://x.bike/?"
    private lateinit var activity: MainActivity

    /**
     * Each reservation points at a parking-spot document. For example, res(1, 1) gives two
     * reservations on spot 1.
     */
    private fun res(vararg n: Int) = n.map { Reservation("r", DocumentReference("spots/parking-spot-$it")) }
    private fun spot(n: Int) = S.ParkingSpot("parking-spot-$n", Root)
    private fun signIn(reservations: Flow<List<Reservation>>, b: Booking? = null, t: UserType = UserType.REGULAR) {
        // A test signs in, changes user type or attaches a booking by replacing authState.
        // Reservations are passed as a flow, so they can change later without signing in again.
        auth.authState.value = AuthUserState.LoggedIn(t, User("u", "", "", "", "", null, reservations, flowOf(listOf()), b))
    }
    private fun at(s: S, vararg t: String) {
        settle(); assertEquals(s, navigator.routingState.value)
        // The true argument makes onNodeWithText match substrings, so partial texts such as a
        // coordinate prefix are found.
        t.forEach { rule.onNodeWithText(it, true).assertExists() }
    }
    private fun ride(vararg active: JourneyInfo) { journeys.active.value = active.asList() }
    private fun next() = rule.onNodeWithText("Continue").performClick().also { settle() }
    /**
     * callActivityOnNewIntent gives the URL to the activity that is already running, as a second
     * launch with a link would.
     */
    private fun link(q: String) = getInstrumentation().callActivityOnNewIntent(activity, Intent.parseUri(linkBase + q, 0))

    @Test // a continued redirect is spent
    fun signedOutAndDeepLinks() {
        launch(linkBase + "token=tomp-token&reservationId=r").onActivity { activity = it }
        at(spot(1))
        link("token=no&bookingId=b"); at(S.Redirect(DeeplinkExpired), "Link expired")
        next(); link("x=1"); at(S.Redirect(DeeplinkExpired))
        next(); at(S.Root, "-37.82043")
        disabledServices.value = SystemService.entries; at(S.DisabledServices)
        // Missing permissions take precedence over disabled services, and granting them all
        // returns to DisabledServices.
        grantedPermissions.value = setOf(); at(S.PermissionsRequestExplanation)
        grantedPermissions.value = AppPermission.entries.toSet(); at(S.DisabledServices)
        (koinGet<ParkingSpotsService>() as ParkingSpotsServiceMock).spots.value = listOf()
        disabledServices.value = listOf(); at(S.SelectAccount)
        link("token=booking-token&bookingId=b"); at(S.Booking, "You have a booking")
        ride(journey); link("token=tomp-token&reservationId=r"); at(S.ActiveJourney)
        // With a journey active, a TOMP link keeps ActiveJourney and raises an alert, and the user
        // stays signed in with the booking token.
        assertEquals("Cannot switch account", "${shadowOf(alert()).title}")
        assertEquals(auth.tokens.value["booking-token"], auth.authState.value)
    }

    @Test
    fun signedInUser() {
        val reservations = MutableStateFlow(res(2))
        signIn(reservations); auth.emailVerified.value = false
        launch(); at(S.SelectAccount)
        auth.emailVerified.value = true; ride(journey)
        at(S.ActiveJourney, "You have an active ride", "End ride")
        ride(); at(spot(2), "Parking spot: Park Gate")
        // A pending journey keeps the spot screen even after the reservations empty. Only clearing
        // the pending journey returns to Root.
        journeys.pending.value = listOf(journey); reservations.value = listOf(); at(spot(2))
        journeys.pending.value = listOf(); at(S.Root)
        rule.onNodeWithContentDescription("Profile").performClick(); at(S.Profile)
        grantedPermissions.value = setOf(AppPermission.BLUETOOTH); next()
        ride(journey); at(S.PermissionsRequest())
    }

    @Test
    fun tompAndBooking() {
        val reservations = MutableStateFlow(res(1, 1))
        signIn(reservations, t = UserType.TOMP_RESERVATION)
        launch(); at(spot(1))
        reservations.value = listOf(); at(S.Root)
        // The Redirect appears only once 1500 ms of looper time have passed.
        settle(1500); at(S.Redirect(TompReservationReservationEnded), "Reservation ended")
        // The booking ends 630,000 ms after now, and the alert is expected to read 10 min.
        signIn(reservations, Booking("b", 0, System.currentTimeMillis() + 630_000)); at(S.Booking)
        val expiringAlert = alert()
        assertEquals("Your booking ends in 10 min.", "${shadowOf(expiringAlert).message}")
        // assertSame shows that moving to ActiveJourney raises no second alert.
        ride(journey); at(S.ActiveJourney); assertSame(expiringAlert, alert())
        ride(); signIn(reservations, Booking("b", 0, 1))
        // With the booking already ended, ActiveJourney still holds after 1000 ms, and the
        // redirect comes once 1600 ms in total have passed.
        settle(1000); at(S.ActiveJourney)
        settle(600); at(S.Redirect(TompBookingEnded), "Booking ended")
    }
}
