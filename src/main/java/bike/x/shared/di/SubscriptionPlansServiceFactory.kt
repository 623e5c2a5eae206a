/*
 * Koin factory that builds a new SubscriptionPlansServiceImpl on each call, needing nothing from
 * scope or parameters.
 */
package bike.x.shared.di

import bike.x.shared.service.SubscriptionPlansService
import bike.x.shared.service.SubscriptionPlansServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SubscriptionPlansServiceFactory: (Scope, ParametersHolder) -> SubscriptionPlansService = { scope, parametersHolder ->
    SubscriptionPlansServiceImpl()
}
