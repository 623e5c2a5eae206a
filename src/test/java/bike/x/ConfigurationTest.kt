package bike.x

import android.location.*
import bike.x.shared.di.*
import bike.x.shared.mocks.*
import bike.x.shared.models.*
import bike.x.shared.models.AppVariant.*
import bike.x.shared.models.links.BookingReservationAuthLink as B
import bike.x.shared.service.*
import bike.x.shared.service.monitoring.*
import dev.gitlive.firebase.firestore.*
import kotlinx.coroutines.flow.first
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment.getApplication as app
import org.robolectric.Shadows.shadowOf

class ConfigurationTest : AppTest() {
 // Job 15
 @Test fun config() = bike.x.model.AppConfigImpl().run {
  assertEquals("bike.x.ridekola 4.3.11 https://pay.x.bike {LOCATION=[LocationPermission(background=false, precise=true)], BLUETOOTH=[BluetoothPermission]} [LOCATION, BLUETOOTH] null KOLA -37.82043141110625 52.338 [HATUA, TSH] SUBSCRIPTION [Call Dagen support, Need help? Contact us:, E-mail Bike & Co support, Call or WhatsApp our support team, E-mail Nordseerad support, Ask Nordseerad a question by e-mail, +255220000000, Need help? Call TSH support] true null null",
   "$client $version $paymentURL $permissions $systemServices ${Environment("x")} ${koinGet<AppVariant>()} ${KOLA.mapRegion.center.latitude} ${TSH.mapRegion.center.latitude} ${entries.filterNot { it.isChatEnabled }} ${KOLA.type} " +
   "${entries.mapNotNull { it.supportOptions }.flatMap { it.supportMethods!!.map { it.description } + it.supportText }.toSet()} " +
   "${SubscriptionType.entries.all { SubscriptionType(it.fullName) == it }} ${SubscriptionType("dagen_corporate")} ${SubscriptionType("Kola")}")
 }

 // Job 16, Impls
 @Test fun mocks() = kotlinx.coroutines.runBlocking {
  suspend fun s() = "${koinGet<UserAuthService>().loggedInUser.first()?.uid} ${koinGet<PermissionsService>().permissionsGranted.first()} ${PaymentServiceImpl().setupURL("x").first()}"
  assertEquals("null true null", s())
  org.koin.core.context.stopKoin()
  initKoin()
  initMocks(true, false, false, false)
  assertEquals("rider-1 false https://pay.test.x.bike/setup?plan=x&user=rider-1", s())
  (koinGet<SubscriptionsService>() as SubscriptionsServiceMock).run {
   cancelSubscription(null, null)
   repeat(2) { resumeSubscription(null, null) }
   assertEquals("${subscriptions.value} 1 2", "${getUserSubscriptions().first()} $cancelSubscriptionCalledTimes $resumeSubscriptionCalledTimes")
  }
  dev.gitlive.firebase.Firebase.firestore.apply { clear() }.run {
   document("parkingSpots/p").set(mapOf("location" to GeoPoint(1.0, 2.0), "isPublic" to true))
   document("users/rider-1/subscriptions/s").set(mapOf("planType" to "kola"))
  }
  shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
  shadowOf(app().getSystemService(LocationManager::class.java)).simulateLocation(Location("gps"))
  val h = { u: String -> DefaultLinksService().handleDeepLinkResult("x:/a$u", B.serializer()) }
  assertEquals(B("t", "b"), h("?token=t&bookingId=b"))
  assertThrows(Exception::class.java) { h("?a") }
  val g = PermissionsServiceImpl()
  assertEquals("true [KOLA] [true, false] false GeoPoint(latitude=0.0, longitude=0.0) [BLUETOOTH]",
   "${ParkingSpotsServiceImpl().hasPublicParkingSpots.first()} ${SubscriptionsServiceImpl().getUserSubscriptions().first().map { it.type }} " +
   "${AppPermission.entries.map { g.isGranted(it).first() }} ${g.permissionsGranted.first()} ${koinGet<LocationService>().location.first()} ${SystemServicesServiceImpl().disabledServices.first()}")
 }
}
