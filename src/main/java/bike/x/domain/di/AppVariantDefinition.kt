/*
 * Koin definition that ignores scope and parameters and always looks up one fixed AppVariant key.
 */
package bike.x.domain.di

import bike.x.shared.models.AppVariant
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppVariantDefinition : (Scope, ParametersHolder) -> AppVariant {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppVariant = AppVariant["bike.x.ridekola"]
}
