/*
 * Koin factory that builds a new ReservationsServiceImpl on each call, ignoring the scope and
 * parameters.
 */
package bike.x.shared.di

import bike.x.shared.service.ReservationsService
import bike.x.shared.service.ReservationsServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ReservationsServiceFactory: (Scope, ParametersHolder) -> ReservationsService = { scope, parametersHolder ->
    ReservationsServiceImpl()
}
