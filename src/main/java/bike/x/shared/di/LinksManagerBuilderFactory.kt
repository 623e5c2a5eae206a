/*
 * Koin factory that hands out a new DefaultLinksManager.Builder from the Kaluga links library,
 * ignoring scope and parameters.
 */
package bike.x.shared.di

import com.splendo.kaluga.links.DefaultLinksManager
import com.splendo.kaluga.links.LinksManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LinksManagerBuilderFactory: (Scope, ParametersHolder) -> LinksManager.Builder = { scope, parametersHolder ->
    DefaultLinksManager.Builder()
}
