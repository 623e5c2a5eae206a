/*
 * Koin factory lambda that ignores its scope and parameters and builds a fresh AppConfigMock on
 * every call.
 */
package bike.x.shared.di

import bike.x.shared.mocks.AppConfigMock
import bike.x.shared.models.AppConfig

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AppConfigMockFactory : (Scope, ParametersHolder) -> AppConfig = { _, _ -> AppConfigMock() }
