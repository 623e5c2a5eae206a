/*
 * Koin factory for the permissions service that builds a new PermissionsServiceImpl on each call,
 * ignoring both arguments.
 */
package bike.x.shared.di

import bike.x.shared.service.monitoring.PermissionsService
import bike.x.shared.service.monitoring.PermissionsServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PermissionsServiceFactory: (Scope, ParametersHolder) -> PermissionsService = { scope, parametersHolder ->
    PermissionsServiceImpl()
}
