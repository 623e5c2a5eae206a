/*
 * Registers every production binding in one Koin module lambda. Each single gives one shared
 * instance per Koin container. The journey Firestore service is the only factory, so every lookup
 * of it builds a new one. BookingStateRepo gets its UserAuthService through get(), which nothing
 * here binds, so another loaded module has to supply it before the repo is created.
 */
package bike.x.shared.di

import bike.x.domain.di.AppVariantDefinition
import bike.x.model.AppConfigImpl
import bike.x.shared.models.AppConfig
import bike.x.shared.models.AppVariant
import bike.x.shared.models.states.BookingStateRepo
import bike.x.shared.navigation.ExternalAppHandler
import bike.x.shared.navigation.ExternalAppService
import bike.x.shared.navigation.HomeRoutingNavigator
import bike.x.shared.service.TimerServiceImpl
import bike.x.shared.service.TimerServiceManaged

import com.splendo.kaluga.permissions.location.LocationPermission

import org.koin.core.module.Module

/**
 * The app's production bindings; initMocks replaces the services it mocks.
 */
object PlatformModuleFactory : BasePlatformModuleFactory() {

    /**
     * TimerServiceImpl() is called when this lambda runs, not on lookup, so one timer instance is
     * made while the module is declared; LocationPermission(false, true) is the same value that
     * AppConfigMock lists for LOCATION.
     */
    override val declaration: Module.() -> Unit = {
        single<AppVariant>(definition = AppVariantDefinition)
        single<AppConfig> { AppConfigImpl() }
        single<ExternalAppHandler> { ExternalAppService() }
        single { HomeRoutingNavigator() }
        single { BookingStateRepo(get()) }
        single<LocationPermission> { LocationPermission(false, true) }
        single<TimerServiceManaged>(definition = TimerServiceManagedFactory(TimerServiceImpl()))

        single(definition = KeysServiceFactory)
        single(definition = LinksManagerBuilderFactory)
        single(definition = linksServiceFactory)
        single(definition = LocationMonitoringServiceFactory)
        single(definition = LocationServiceFactory)
        single(definition = LocksServiceFactory)
        single(definition = MapServiceFactory)
        single(definition = NetworkMonitoringFactory)
        single(definition = ParkingSpotsServiceFactory)
        single(definition = PaymentConfigurationsServiceFactory)
        single(definition = PaymentServiceFactory)
        single(definition = PermissionsServiceFactory)
        single(definition = PoolsServiceFactory)
        single(definition = ReservationsServiceFactory)
        single(definition = SubscriptionPlansServiceFactory)
        single(definition = SubscriptionsServiceFactory)
        single(definition = SystemServicesServiceFactory)
        factory(definition = journeyFirestoreServiceFactory)
    }

    /**
     * Builds a new PlatformDefinitions on each call, whose coroutine context is Dispatchers.IO.
     */
    override fun platformDefinitions(): PlatformDefinitions = PlatformDefinitions()
}
