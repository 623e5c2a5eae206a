/*
 * Koin factory that builds a new PaymentConfigurationsServiceImpl on each call, needing nothing
 * from its scope or parameters.
 */
package bike.x.shared.di

import bike.x.shared.service.PaymentConfigurationsService
import bike.x.shared.service.PaymentConfigurationsServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PaymentConfigurationsServiceFactory: (Scope, ParametersHolder) -> PaymentConfigurationsService = { scope, parametersHolder ->
    PaymentConfigurationsServiceImpl()
}
