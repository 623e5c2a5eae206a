/*
 * Koin factory that exposes a new NetworkMonitorRepo as the NetworkMonitoring type, ignoring scope
 * and parameters.
 */
package bike.x.shared.di

import bike.x.shared.service.monitoring.NetworkMonitorRepo
import bike.x.shared.service.monitoring.NetworkMonitoring

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val NetworkMonitoringFactory: (Scope, ParametersHolder) -> NetworkMonitoring = { scope, parametersHolder ->
    NetworkMonitorRepo()
}
