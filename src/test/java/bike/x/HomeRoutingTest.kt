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
    private val jm get() = koinGet<JourneysService>() as JourneysServiceMock
    private val off get() = (koinGet<SystemServicesService>() as SystemServicesServiceMock).disabled
    private val perm get() = (koinGet<PermissionsService>() as PermissionsServiceMock).granted
    private val j = JourneyInfo("j", "b", "B", GeoPoint(0.0, 0.0), "p", "9:00")
    private val u = "https://x.bike/?"
    private lateinit var act: MainActivity

    private fun res(vararg n: Int) = n.map { Reservation("r", DocumentReference("spots/parking-spot-$it")) }
    private fun spot(n: Int) = S.ParkingSpot("parking-spot-$n", Root)
    private fun signIn(r: Flow<List<Reservation>>, b: Booking? = null, t: UserType = UserType.REGULAR) {
        auth.authState.value = AuthUserState.LoggedIn(t, User("u", "", "", "", "", null, r, flowOf(listOf()), b))
    }
    private fun at(s: S, vararg t: String) {
        settle(); assertEquals(s, navigator.routingState.value)
        t.forEach { rule.onNodeWithText(it, true).assertExists() }
    }
    private fun ride(vararg a: JourneyInfo) { jm.active.value = a.asList() }
    private fun next() = rule.onNodeWithText("Continue").performClick().also { settle() }
    private fun link(q: String) = getInstrumentation().callActivityOnNewIntent(act, Intent.parseUri(u + q, 0))

    @Test // a continued redirect is spent
    fun signedOutAndDeepLinks() {
        launch(u + "token=tomp-token&reservationId=r").onActivity { act = it }
        at(spot(1))
        link("token=no&bookingId=b"); at(S.Redirect(DeeplinkExpired), "Link expired")
        next(); link("x=1"); at(S.Redirect(DeeplinkExpired))
        next(); at(S.Root, "-37.82043")
        off.value = SystemService.entries; at(S.DisabledServices)
        perm.value = setOf(); at(S.PermissionsRequestExplanation)
        perm.value = AppPermission.entries.toSet(); at(S.DisabledServices)
        (koinGet<ParkingSpotsService>() as ParkingSpotsServiceMock).spots.value = listOf()
        off.value = listOf(); at(S.SelectAccount)
        link("token=booking-token&bookingId=b"); at(S.Booking, "You have a booking")
        ride(j); link("token=tomp-token&reservationId=r"); at(S.ActiveJourney)
        assertEquals("Cannot switch account", "${shadowOf(alert()).title}")
        assertEquals(auth.tokens.value["booking-token"], auth.authState.value)
    }

    @Test
    fun signedInUser() {
        val r = MutableStateFlow(res(2))
        signIn(r); auth.emailVerified.value = false
        launch(); at(S.SelectAccount)
        auth.emailVerified.value = true; ride(j)
        at(S.ActiveJourney, "You have an active ride", "End ride")
        ride(); at(spot(2), "Parking spot: Park Gate")
        jm.pending.value = listOf(j); r.value = listOf(); at(spot(2))
        jm.pending.value = listOf(); at(S.Root)
        rule.onNodeWithContentDescription("Profile").performClick(); at(S.Profile)
        perm.value = setOf(AppPermission.BLUETOOTH); next()
        ride(j); at(S.PermissionsRequest())
    }

    @Test
    fun tompAndBooking() {
        val r = MutableStateFlow(res(1, 1))
        signIn(r, t = UserType.TOMP_RESERVATION)
        launch(); at(spot(1))
        r.value = listOf(); at(S.Root)
        settle(1500); at(S.Redirect(TompReservationReservationEnded), "Reservation ended")
        signIn(r, Booking("b", 0, System.currentTimeMillis() + 630_000)); at(S.Booking)
        val a = alert()
        assertEquals("Your booking ends in 10 min.", "${shadowOf(a).message}")
        ride(j); at(S.ActiveJourney); assertSame(a, alert())
        ride(); signIn(r, Booking("b", 0, 1))
        settle(1000); at(S.ActiveJourney)
        settle(600); at(S.Redirect(TompBookingEnded), "Booking ended")
    }
}
