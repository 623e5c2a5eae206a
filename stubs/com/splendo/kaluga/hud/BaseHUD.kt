// Stand-in for the Kaluga helper library (com.splendo.kaluga.hud): written from this project's callers; not the library.
package com.splendo.kaluga.hud

import com.splendo.kaluga.architecture.viewmodel.ActivityLifecycleSubscribable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** A blocking progress indicator (heads-up display) shown over the screen. */
abstract class BaseHUD {

    /** Makes HUDs; it is subscribed to the activity the HUD should appear on. */
    abstract class Builder : ActivityLifecycleSubscribable() {
        abstract fun create(coroutineScope: CoroutineScope): BaseHUD
    }

    abstract val isVisible: Boolean

    abstract suspend fun present(animated: Boolean = true)

    abstract suspend fun dismiss(animated: Boolean = true)
}

fun BaseHUD.Builder.build(coroutineScope: CoroutineScope): BaseHUD = create(coroutineScope)

/** Shows the HUD while [block] runs, and always takes it away afterwards (also on failure). */
suspend fun <T> BaseHUD.presentDuring(animated: Boolean = true, block: suspend BaseHUD.() -> T): T {
    present(animated)
    try {
        return block()
    } finally {
        withContext(NonCancellable) { dismiss(animated) }
    }
}
