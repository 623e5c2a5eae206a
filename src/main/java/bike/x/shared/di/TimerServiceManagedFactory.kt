/*
 * Koin factory object that holds one TimerServiceImpl and exposes it as TimerServiceManaged.
 */
package bike.x.shared.di

import bike.x.shared.service.TimerServiceImpl
import bike.x.shared.service.TimerServiceManaged

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Every resolution through this factory shares the single timer passed in here, so its state is
 * common to all of them.
 */
class TimerServiceManagedFactory(
    private val timerService: TimerServiceImpl
): (Scope, ParametersHolder) -> TimerServiceManaged {
    /**
     * Scope and parameters are ignored, and no new instance is ever built.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TimerServiceManaged {
        return timerService
    }
}
