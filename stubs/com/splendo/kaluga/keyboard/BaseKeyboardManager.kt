// Stand-in for the Kaluga helper library (com.splendo.kaluga.keyboard): written from this project's callers; not the library.
package com.splendo.kaluga.keyboard

import com.splendo.kaluga.architecture.viewmodel.ActivityLifecycleSubscribable
import kotlinx.coroutines.CoroutineScope

/** Identifies the input that should get focus (and the keyboard). */
interface FocusHandler

/** Shows the soft keyboard for a [FocusHandler], or hides it. */
abstract class BaseKeyboardManager<FH : FocusHandler> {

    /** Makes keyboard managers; it is subscribed to the activity the keyboard belongs to. */
    abstract class Builder<FH : FocusHandler> : ActivityLifecycleSubscribable() {
        abstract fun create(coroutineScope: CoroutineScope): BaseKeyboardManager<FH>
    }

    abstract fun show(focusHandler: FH)

    abstract fun hide()
}
