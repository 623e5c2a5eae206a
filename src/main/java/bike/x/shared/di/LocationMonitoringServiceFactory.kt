/*
 * Koin factory for location monitoring that builds a new LocationMonitoringImpl on each call,
 * needing nothing from scope or parameters.
 */
package bike.x.shared.di

import bike.x.shared.service.monitoring.LocationMonitoringImpl
import bike.x.shared.service.monitoring.LocationMonitoringService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LocationMonitoringServiceFactory: (Scope, ParametersHolder) -> LocationMonitoringService = {
        scope, parametersHolder ->
    LocationMonitoringImpl()
}
