/*
 * Koin factory that builds a new DefaultLinksService on each call, ignoring both lambda arguments.
 */
package bike.x.shared.di

import bike.x.shared.service.DefaultLinksService
import bike.x.shared.service.LinksService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val linksServiceFactory: (Scope, ParametersHolder) -> LinksService = {scope, parametersHolder ->
    DefaultLinksService()
}
