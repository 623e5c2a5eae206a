// Stand-in for the Kaluga helper library (com.splendo.kaluga.architecture.compose.viewModel): written from this project's callers; not the library.
package com.splendo.kaluga.architecture.compose.viewModel

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisallowComposableCalls
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStore
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel

/**
 * Binds [viewModel]'s lifecycle subscribables (alert, HUD, keyboard builders) to the activity this
 * composition runs in, for as long as it stays composed, and shows [content] for it. The content
 * gets the view model both as receiver and as its argument.
 */
@Composable
fun <VM : BaseLifecycleViewModel> ViewModelComposable(
    viewModel: VM,
    content: (@Composable VM.(VM) -> Unit)? = null,
) {
    val activity = LocalContext.current.findActivity()
    DisposableEffect(viewModel, activity) {
        if (activity != null) viewModel.bind(activity)
        onDispose { viewModel.unbind() }
    }
    if (content != null) {
        content(viewModel, viewModel)
    }
}

/** Same as ViewModelComposable(this, content). */
@Composable
fun <VM : BaseLifecycleViewModel> VM.ViewModelComposable(content: @Composable VM.(VM) -> Unit) {
    ViewModelComposable(viewModel = this, content = content)
}

/**
 * Creates the view model once for this call site and keeps it across recompositions. When the
 * call leaves the composition the view model is cleared, which cancels its coroutineScope.
 */
@Composable
fun <VM : BaseLifecycleViewModel> storeAndRemember(provider: @DisallowComposableCalls () -> VM): VM {
    val stored = remember { StoredViewModel(provider()) }
    return stored.viewModel
}

private class StoredViewModel<VM : BaseLifecycleViewModel>(val viewModel: VM) : RememberObserver {

    // Going through a ViewModelStore is how a ViewModel is cleared (its onCleared runs).
    private val store = ViewModelStore().apply { put(STORE_KEY, viewModel) }

    override fun onRemembered() = Unit

    override fun onForgotten() {
        store.clear()
    }

    override fun onAbandoned() {
        store.clear()
    }

    private companion object {
        const val STORE_KEY = "storeAndRemember"
    }
}

private fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context != null) {
        if (context is Activity) return context
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}
