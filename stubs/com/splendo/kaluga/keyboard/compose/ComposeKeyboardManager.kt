// Stand-in for the Kaluga helper library (com.splendo.kaluga.keyboard.compose): written from this project's callers; not the library.
package com.splendo.kaluga.keyboard.compose

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.focus.FocusRequester
import com.splendo.kaluga.keyboard.BaseKeyboardManager
import com.splendo.kaluga.keyboard.FocusHandler
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The Compose input to focus: the one the [focusRequester] is attached to. */
data class ComposeFocusHandler(val focusRequester: FocusRequester) : FocusHandler

/**
 * Focuses Compose inputs and shows or hides the soft keyboard on the builder's activity (or the
 * app's current activity). Work is done on the main thread, in [coroutineScope].
 */
class ComposeKeyboardManager internal constructor(
    private val activityProvider: () -> Activity?,
    private val coroutineScope: CoroutineScope,
) : BaseKeyboardManager<ComposeFocusHandler>() {

    class Builder : BaseKeyboardManager.Builder<ComposeFocusHandler>() {
        override fun create(coroutineScope: CoroutineScope): BaseKeyboardManager<ComposeFocusHandler> =
            ComposeKeyboardManager({ hostActivity }, coroutineScope)
    }

    override fun show(focusHandler: ComposeFocusHandler) {
        coroutineScope.launch(Dispatchers.Main.immediate) {
            // FocusRequester.Default, or one not attached to any input, cannot take focus.
            runCatching { focusHandler.focusRequester.requestFocus() }
                .onFailure { debug("ComposeKeyboardManager") { "Could not request focus: ${it.message}" } }
            val activity = activityProvider() ?: return@launch
            val view = activity.currentFocus ?: activity.window?.decorView ?: return@launch
            activity.inputMethodManager()?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun hide() {
        coroutineScope.launch(Dispatchers.Main.immediate) {
            val activity = activityProvider() ?: return@launch
            val view: View = activity.currentFocus ?: activity.window?.decorView ?: return@launch
            activity.inputMethodManager()?.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }
    }

    private fun Activity.inputMethodManager(): InputMethodManager? =
        getSystemService(InputMethodManager::class.java)
}
