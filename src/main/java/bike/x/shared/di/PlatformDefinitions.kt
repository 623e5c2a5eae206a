package bike.x.shared.di

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Android's choices for the shared module: Firestore work runs on the IO dispatcher.
 */
class PlatformDefinitions {
    fun coroutineContextDefinition(): CoroutineContext = Dispatchers.IO
}
