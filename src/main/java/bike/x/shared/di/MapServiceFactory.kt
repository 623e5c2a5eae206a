/*
 * Koin factory that builds a new MapServiceImpl on each call, ignoring both arguments.
 */
package bike.x.shared.di

import bike.x.shared.service.MapService
import bike.x.shared.service.MapServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val MapServiceFactory: (Scope, ParametersHolder) -> MapService = { scope, parametersHolder ->
    MapServiceImpl()
}
