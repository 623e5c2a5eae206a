// Stand-in for the Kaluga helper library (com.splendo.kaluga.hud): written from this project's callers; not the library.
package com.splendo.kaluga.hud

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A non-cancelable dialog holding an indeterminate ProgressBar, on the builder's activity (or the
 * app's current activity). Presenting and dismissing happen on the main thread; a HUD still shown
 * when [coroutineScope] (its owner's scope) is cancelled is taken away.
 */
class HUD internal constructor(
    private val activityProvider: () -> Activity?,
    private val coroutineScope: CoroutineScope,
) : BaseHUD() {

    class Builder : BaseHUD.Builder() {
        override fun create(coroutineScope: CoroutineScope): BaseHUD = HUD({ hostActivity }, coroutineScope)
    }

    private var dialog: Dialog? = null
    private var ownerWatch: Job? = null

    override val isVisible: Boolean
        get() = dialog?.isShowing == true

    override suspend fun present(animated: Boolean) {
        withContext(Dispatchers.Main.immediate) { showDialog() }
    }

    override suspend fun dismiss(animated: Boolean) {
        withContext(Dispatchers.Main.immediate) { hideDialog() }
    }

    private fun showDialog() {
        if (dialog?.isShowing == true) return
        hideDialog() // forget a dialog that was closed some other way
        val activity = activityProvider()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            debug("HUD") { "No activity to show the HUD on" }
            return
        }
        val progressBar = ProgressBar(activity).apply {
            isIndeterminate = true
            val padding = (24 * activity.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(progressBar)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
        ownerWatch = coroutineScope.launch(Dispatchers.Main.immediate) {
            try {
                awaitCancellation()
            } finally {
                hideDialog()
            }
        }
    }

    private fun hideDialog() {
        val shown = dialog ?: return
        dialog = null
        ownerWatch?.cancel()
        ownerWatch = null
        if (shown.isShowing) shown.dismiss()
    }
}
