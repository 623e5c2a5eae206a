/*
 * Koin factory that builds a new PoolsServiceImpl on each call, ignoring both arguments.
 */
package bike.x.shared.di

import bike.x.shared.service.PoolsService
import bike.x.shared.service.PoolsServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PoolsServiceFactory: (Scope, ParametersHolder) -> PoolsService = { scope, parametersHolder ->
    PoolsServiceImpl()
}
