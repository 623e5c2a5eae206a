/*
 * Koin factory that builds a new PaymentServiceImpl on each call, ignoring both lambda arguments.
 */
package bike.x.shared.di

import bike.x.shared.service.PaymentService
import bike.x.shared.service.PaymentServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PaymentServiceFactory: (Scope, ParametersHolder) -> PaymentService = { scope, parametersHolder ->
    PaymentServiceImpl()
}
