/*
 * Checks the app's static configuration and its service layer without the UI. The first test reads
 * AppConfigImpl and the AppVariant entries directly. The second compares the Koin mocks before and
 * after they are reinitialised, then drives the real service implementations against
 * Firebase.firestore, Robolectric's shadow permissions and location, and the deep-link parser. The
 * second test depends on its order: Koin must be stopped before initKoin and initMocks run, and
 * Firestore is cleared before the documents the later reads expect are written.
 */
package bike.x

import android.location.Location
import android.location.LocationManager
import bike.x.model.AppConfigImpl
import bike.x.shared.di.initKoin
import bike.x.shared.di.initMocks
import bike.x.shared.mocks.SubscriptionsServiceMock
import bike.x.shared.models.*
import bike.x.shared.models.AppVariant.*
import bike.x.shared.models.links.BookingReservationAuthLink
import bike.x.shared.service.*
import bike.x.shared.service.monitoring.*
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.firestore.GeoPoint
import dev.gitlive.firebase.firestore.firestore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

class ConfigurationTest : AppTest() {

    @Test
    fun configurationAndVariants() = with(AppConfigImpl()) {
        assertEquals(listOf("bike.x.ridekola", "4.3.11", "https://pay.x.bike"), listOf(client, version, paymentURL))
        // An unknown environment name gives null instead of throwing.
        assertNull(Environment("x"))
        assertEquals("{LOCATION=[LocationPermission(background=false, precise=true)], BLUETOOTH=[BluetoothPermission]}", "$permissions")
        assertEquals(listOf(SystemService.LOCATION, SystemService.BLUETOOTH), systemServices)
        assertEquals(KOLA, koinGet<AppVariant>())
        assertEquals(listOf(-37.82043141110625, 52.338), listOf(KOLA, TSH).map { it.mapRegion.center.latitude })
        assertEquals(listOf(HATUA, TSH), entries.filterNot { it.isChatEnabled })
        assertEquals(AppVariantType.SUBSCRIPTION, KOLA.type)
        assertEquals(
            setOf("Call Dagen support", "Need help? Contact us:", "E-mail Bike & Co support", "Call or WhatsApp our support team",
                "E-mail Nordseerad support", "Ask Nordseerad a question by e-mail", "+255220000000", "Need help? Call TSH support"),
            entries.mapNotNull { it.supportOptions }.flatMap { options -> options.supportMethods!!.map { it.description } + options.supportText }.toSet(),
        )
        assertTrue(SubscriptionType.entries.all { SubscriptionType(it.fullName) == it })
        // Names that are not an exact fullName give null rather than throwing, and a name in a
        // different case counts as unknown.
        assertEquals(listOf(null, null), listOf(SubscriptionType("dagen_corporate"), SubscriptionType("Kola")))
    }

    @Test
    fun mocksAndImpls() = runBlocking {
        // state() reads the same three values from whichever Koin graph is current, so calling it
        // before and after the restart shows what initMocks changed.
        suspend fun state() = listOf(
            koinGet<UserAuthService>().loggedInUser.first()?.uid,
            koinGet<PermissionsService>().permissionsGranted.first(),
            PaymentServiceImpl().setupURL("x").first(),
        )
        assertEquals(listOf(null, true, null), state())
        // Koin has to be stopped before initKoin can start a new graph. initMocks then sets the
        // mocks so that the user is signed in and both permissions are refused.
        stopKoin()
        initKoin()
        initMocks(isLoggedIn = true, useMockLocation = false, isLocationGranted = false, isBluetoothGranted = false)
        assertEquals(listOf("rider-1", false, "https://pay.test.x.bike/setup?plan=x&user=rider-1"), state())
        with(koinGet<SubscriptionsService>() as SubscriptionsServiceMock) {
            // The mock counts calls whatever its arguments are, so one cancel and two resumes give
            // counts of 1 and 2.
            cancelSubscription(null, null)
            repeat(2) { resumeSubscription(null, null) }
            assertEquals(subscriptions.value, getUserSubscriptions().first())
            assertEquals(listOf(1, 2), listOf(cancelSubscriptionCalledTimes, resumeSubscriptionCalledTimes))
        }
        with(Firebase.firestore) {
            // Clearing first removes earlier data, so the two service reads below see only the one
            // spot and the one subscription written here.
            clear()
            document("parkingSpots/p").set(mapOf("location" to GeoPoint(1.0, 2.0), "isPublic" to true))
            document("users/rider-1/subscriptions/s").set(mapOf("planType" to "kola"))
        }
        assertTrue(ParkingSpotsServiceImpl().hasPublicParkingSpots.first())
        assertEquals(listOf(SubscriptionType.KOLA), SubscriptionsServiceImpl().getUserSubscriptions().first().map { it.type })
        // handleDeepLinkResult decodes the query into the link type. A query that lacks the link's
        // fields throws.
        val links = { query: String -> DefaultLinksService().handleDeepLinkResult("x:/a$query", BookingReservationAuthLink.serializer()) }
        assertEquals(BookingReservationAuthLink("t", "b"), links("?token=t&bookingId=b"))
        assertThrows(Exception::class.java) { links("?a") }
        val app = getApplication()
        // Only fine location is granted. Over AppPermission.entries the checks therefore give true
        // then false, and permissionsGranted stays false.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location("gps"))
        val permissions = PermissionsServiceImpl()
        assertEquals(listOf(true, false), AppPermission.entries.map { permissions.isGranted(it).first() })
        assertFalse(permissions.permissionsGranted.first())
        assertEquals(GeoPoint(0.0, 0.0), koinGet<LocationService>().location.first())
        assertEquals(listOf(SystemService.BLUETOOTH), SystemServicesServiceImpl().disabledServices.first())
    }
}
