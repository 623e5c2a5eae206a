/*
 * Koin factory that builds a new SystemServicesServiceImpl on each call, ignoring the scope and
 * parameters.
 */
package bike.x.shared.di

import bike.x.shared.service.SystemServicesService
import bike.x.shared.service.SystemServicesServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SystemServicesServiceFactory: (Scope, ParametersHolder) -> SystemServicesService = { scope, parametersHolder ->
    SystemServicesServiceImpl()
}
