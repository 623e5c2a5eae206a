package bike.x.shared.di

import org.koin.core.module.Module
import org.koin.dsl.module
import kotlin.coroutines.CoroutineContext

/**
 * Creates a module from the [declaration] of a subclass, extended with the platform's [PlatformDefinitions].
 */
abstract class BasePlatformModuleFactory {
    abstract val declaration: (Module).() -> Unit
    
    abstract fun platformDefinitions(): PlatformDefinitions

    fun createModule(): Module = module {
        declaration(this)

        // Called once per createModule while the module is built. The single below captures this
        // instance.
        val definitions = platformDefinitions()
        single<CoroutineContext>(FIRESTORE_COROUTINE_CONTEXT) { definitions.coroutineContextDefinition() }
    }
}
