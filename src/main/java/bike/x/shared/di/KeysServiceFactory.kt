/*
 * Koin factory lambda that builds a new KeysServiceImpl on each call and ignores both arguments.
 */
package bike.x.shared.di

import bike.x.shared.service.KeysService
import bike.x.shared.service.KeysServiceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val KeysServiceFactory: (Scope, ParametersHolder) -> KeysService = { scope, parametersHolder ->
    KeysServiceImpl()
}
