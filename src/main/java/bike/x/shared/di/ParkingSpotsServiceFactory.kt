/*
 * Koin factory that builds a new ParkingSpotsServiceImpl on each call, ignoring the scope and
 * parameters.
 */
package bike.x.shared.di

import bike.x.shared.service.ParkingSpotsService
import bike.x.shared.service.ParkingSpotsServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ParkingSpotsServiceFactory: (Scope, ParametersHolder) -> ParkingSpotsService = { scope, parametersHolder ->
    ParkingSpotsServiceImpl()
}
