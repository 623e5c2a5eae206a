/*
 * Factory functions that each build a fresh in-memory mock on every call, with no state shared
 * between calls. Boolean parameters set the starting state of the mock they build, and the
 * subscriptions mock is seeded from MockData. Each function returns its concrete mock type, so the
 * mock's own flows stay reachable without a cast. The subscriptions function alone is typed as
 * SubscriptionsService.
 */
package bike.x.shared.di

import bike.x.shared.mocks.AppConfigMock
import bike.x.shared.mocks.AxaLockServiceMock
import bike.x.shared.mocks.BikesServiceMock
import bike.x.shared.mocks.BluetoothMonitoringServiceMock
import bike.x.shared.mocks.ChatServiceMock
import bike.x.shared.mocks.ColorsMock
import bike.x.shared.mocks.GeoParkingSpotServiceMock
import bike.x.shared.mocks.JourneysServiceMock
import bike.x.shared.mocks.KeysServiceMock
import bike.x.shared.mocks.LocationServiceMock
import bike.x.shared.mocks.LocksServiceMock
import bike.x.shared.mocks.MockData
import bike.x.shared.mocks.NetworkMonitoringMock
import bike.x.shared.mocks.ParkingSpotsServiceMock
import bike.x.shared.mocks.PaymentConfigurationsServiceMock
import bike.x.shared.mocks.PermissionsServiceMock
import bike.x.shared.mocks.PoolsServiceMock
import bike.x.shared.mocks.ReservationsServiceMock
import bike.x.shared.mocks.SubscriptionPlansServiceMock
import bike.x.shared.mocks.SubscriptionsServiceMock
import bike.x.shared.mocks.SystemServicesServiceMock
import bike.x.shared.mocks.TargetColorsMock
import bike.x.shared.mocks.TargetStringsMock
import bike.x.shared.mocks.UserAuthServiceMock
import bike.x.shared.service.SubscriptionsService

// The in-memory services that mocksModule binds.

fun mocksAppConfig() = AppConfigMock()
fun mocksAxaLockService() = AxaLockServiceMock()
fun mocksBikesService() = BikesServiceMock()
/**
 * The flag becomes the starting value of the mock's bluetoothGranted flow.
 */
fun mocksBluetoothMonitoringService(isBluetoothGranted: Boolean) = BluetoothMonitoringServiceMock(isBluetoothGranted)
fun mocksChatService() = ChatServiceMock()
fun mocksColors() = ColorsMock()
fun mocksGeoParkingSpotService() = GeoParkingSpotServiceMock()
fun mocksJourneysService() = JourneysServiceMock()
fun mocksKeysService() = KeysServiceMock()
fun mocksLocationService() = LocationServiceMock()
fun mocksLocksService() = LocksServiceMock()
fun mocksNetworkMonitoring() = NetworkMonitoringMock()
fun mocksParkingSpotsService() = ParkingSpotsServiceMock()
fun mocksPaymentConfigurationsService() = PaymentConfigurationsServiceMock()
/**
 * Each true flag puts that permission in the starting granted set; (true, false) starts with
 * LOCATION only, so permissionsGranted starts false.
 */
fun mocksPermissionsService(isLocationGranted: Boolean, isBluetoothGranted: Boolean) =
    PermissionsServiceMock(isLocationGranted, isBluetoothGranted)
fun mocksSystemServicesService() = SystemServicesServiceMock()
fun mocksPoolsService() = PoolsServiceMock()
fun mocksReservationsService() = ReservationsServiceMock()
fun mocksSubscriptionPlansService() = SubscriptionPlansServiceMock()
/**
 * take(2) keeps the first two seeded entries, subscription-payg and subscription-corporate, and
 * leaves out the view-only monthly pass.
 */
fun mocksSubscriptionsService(): SubscriptionsService = SubscriptionsServiceMock(MockData.subscriptions.take(2))
fun mocksTargetColors() = TargetColorsMock()
fun mocksTargetStrings() = TargetStringsMock()
/**
 * True starts signed in as the MockData rider account; false starts NotLoggedIn.
 */
fun mocksUserAuthService(isLoggedIn: Boolean) = UserAuthServiceMock(isLoggedIn)
