/*
 * Koin factory that builds a new SubscriptionsServiceImpl on each call, ignoring both lambda
 * arguments.
 */
package bike.x.shared.di

import bike.x.shared.service.SubscriptionsService
import bike.x.shared.service.SubscriptionsServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SubscriptionsServiceFactory: (Scope, ParametersHolder) -> SubscriptionsService = { scope, parametersHolder ->
    SubscriptionsServiceImpl()
}
