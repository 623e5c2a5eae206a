/*
 * Sets up the Koin dependency graph. initKoin starts the global Koin context with the Android
 * declaration, the caller's declaration and the platform modules. mocksModule builds a module that
 * binds each listed service interface to a mock, and initMocks loads it into the context that is
 * already running. Calls must go in that order: initKoin first, then initMocks. The flags passed
 * to initMocks reach only the mocks that read them, such as login state and permission grants.
 */
package bike.x.shared.di

import bike.x.shared.models.AppConfig
import bike.x.shared.resources.Colors
import bike.x.shared.service.AxaLockService
import bike.x.shared.service.BikesService
import bike.x.shared.service.ChatService
import bike.x.shared.service.GeoParkingSpotService
import bike.x.shared.service.JourneysService
import bike.x.shared.service.KeysService
import bike.x.shared.service.LocksService
import bike.x.shared.service.ParkingSpotsService
import bike.x.shared.service.PaymentConfigurationsService
import bike.x.shared.service.PoolsService
import bike.x.shared.service.ReservationsService
import bike.x.shared.service.SubscriptionPlansService
import bike.x.shared.service.SubscriptionsService
import bike.x.shared.service.SystemServicesService
import bike.x.shared.service.UserAuthService
import bike.x.shared.service.monitoring.BluetoothMonitoringService
import bike.x.shared.service.monitoring.LocationService
import bike.x.shared.service.monitoring.NetworkMonitoring
import bike.x.shared.service.monitoring.PermissionsService
import bike.x.shared.util.TargetColors
import bike.x.shared.util.TargetStrings

import org.koin.core.KoinApplication
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.module

/**
 * Qualifier that tells one coroutine context binding apart from others of the same type; a lookup
 * must use this exact name to find it.
 */
val FIRESTORE_COROUTINE_CONTEXT = named("firestore-coroutine-context")

private val sharedModule = module {
}

fun initKoin(
    platformDeclaration: KoinAppDeclaration = {}
): KoinApplication {
  return startKoin {
      // The Android declaration runs first and the caller's lambda second, so the caller can
      // adjust what Android set before the modules are registered.
      AndroidDependencyInjection.appDeclaration(this)
      platformDeclaration()
    // pass platform specific dependency modules
      modules(PlatformModuleFactory.createModule(), sharedModule)
  }
}

/**
 * Each single is a singleton keyed by its interface type and created lazily on first lookup;
 * isBluetoothGranted feeds both the Bluetooth monitor mock and the permissions mock.
 */
fun mocksModule(isLoggedIn: Boolean, useMockLocation: Boolean, isLocationGranted: Boolean, isBluetoothGranted: Boolean) = module {
  single<AppConfig>() { mocksAppConfig() }
  single<AxaLockService> { mocksAxaLockService() }
  single<BikesService> { mocksBikesService() }
  single<BluetoothMonitoringService> { mocksBluetoothMonitoringService(isBluetoothGranted) }
  single<ChatService> { mocksChatService() }
  single<Colors> { mocksColors() }
  single<GeoParkingSpotService> { mocksGeoParkingSpotService() }
  single<JourneysService> { mocksJourneysService() }
  single<KeysService> { mocksKeysService() }
  // When useMockLocation is false, this module binds no LocationService, so lookups get whatever
  // the platform module registered.
  if(useMockLocation) {
      single<LocationService> { mocksLocationService() }
  }
  single<LocksService>() { mocksLocksService() }
  single<NetworkMonitoring> { mocksNetworkMonitoring() }
  single<ParkingSpotsService> { mocksParkingSpotsService() }
  single<PaymentConfigurationsService> { mocksPaymentConfigurationsService() }
  single<PermissionsService> { mocksPermissionsService(isLocationGranted, isBluetoothGranted) }
  single<SystemServicesService> { mocksSystemServicesService() }
  single<PoolsService> { mocksPoolsService() }
  single<ReservationsService>() { mocksReservationsService() }
  single<SubscriptionPlansService> { mocksSubscriptionPlansService() }
  single<SubscriptionsService> { mocksSubscriptionsService() }
  single<TargetColors> { mocksTargetColors() }
  single<TargetStrings> { mocksTargetStrings() }
  single<UserAuthService> { mocksUserAuthService(isLoggedIn) }
}

fun initMocks(isLoggedIn: Boolean, useMockLocation: Boolean = true, isLocationGranted: Boolean = true, isBluetoothGranted: Boolean = true) {
  // loadKoinModules works on the global context, so initKoin must already have started it. With
  // the defaults, initMocks(false) gives a logged-out user, mocked location and both permissions
  // granted.
  loadKoinModules(mocksModule(isLoggedIn, useMockLocation, isLocationGranted, isBluetoothGranted))
}
