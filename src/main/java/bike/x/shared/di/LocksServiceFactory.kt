/*
 * Koin factory that builds a new LocksServiceImpl on each call, ignoring both arguments.
 */
package bike.x.shared.di

import bike.x.shared.service.LocksService
import bike.x.shared.service.LocksServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LocksServiceFactory: (Scope, ParametersHolder) -> LocksService = { scope, parametersHolder ->
    LocksServiceImpl()
}
