/*
 * Koin factory that builds a LocationServiceImpl, pulling its Kaluga LocationPermission dependency
 * out of the scope at resolution time.
 */
package bike.x.shared.di

import bike.x.shared.service.monitoring.LocationService
import bike.x.shared.service.monitoring.LocationServiceImpl

import com.splendo.kaluga.permissions.location.LocationPermission

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A LocationPermission must already be registered in this Koin scope or in a parent it links to,
 * otherwise the get call fails.
 */
val LocationServiceFactory: (Scope, ParametersHolder) -> LocationService = { scope, parametersHolder ->
    LocationServiceImpl(
        locationPermission = scope.get<LocationPermission>()
    )
}
