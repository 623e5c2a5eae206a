/*
 * Koin start-up settings for Android that log only error-level messages.
 */
package bike.x.shared.di

import org.koin.core.logger.Level
import org.koin.dsl.KoinAppDeclaration

object AndroidDependencyInjection {
    val appDeclaration: KoinAppDeclaration = {
        printLogger(Level.ERROR)
    }
}
