// Stand-in for the Kaluga helper library (com.splendo.kaluga.alerts): written from this project's callers; not the library.
package com.splendo.kaluga.alerts

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows an [Alert] as an android.app.AlertDialog on the builder's activity (or the app's current
 * activity). POSITIVE and DEFAULT actions go to the positive button, the others to the negative
 * one, and one that does not fit takes the neutral one. Back cancels the dialog only when it has a
 * CANCEL action (which is then picked) or no actions at all. The dialog goes away when
 * [coroutineScope] is cancelled.
 */
class AlertPresenter internal constructor(
    alert: Alert,
    private val activityProvider: () -> Activity?,
    private val coroutineScope: CoroutineScope,
) : BaseAlertPresenter(alert) {

    class Builder : BaseAlertPresenter.Builder() {
        override fun create(alert: Alert, coroutineScope: CoroutineScope): BaseAlertPresenter =
            AlertPresenter(alert, { hostActivity }, coroutineScope)
    }

    override fun present(animated: Boolean, onShown: () -> Unit) {
        coroutineScope.launch(Dispatchers.Main.immediate) {
            val activity = activityProvider()
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                debug("AlertPresenter") { "No activity to show the alert \"${alert.title}\" on" }
                return@launch
            }
            val picked = CompletableDeferred<Alert.Action?>()
            val dialog = createDialog(activity) { action -> picked.complete(action) }
            dialog.show()
            onShown()
            val action = try {
                picked.await()
            } finally {
                if (dialog.isShowing) dialog.dismiss()
            }
            action?.handler?.invoke()
        }
    }

    private fun createDialog(activity: Activity, onPicked: (Alert.Action?) -> Unit): AlertDialog {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(alert.title)
            .setMessage(alert.message)
            .create()
        assignButtons(alert.actions).forEach { (whichButton, action) ->
            dialog.setButton(whichButton, action.title, DialogInterface.OnClickListener { _, _ -> onPicked(action) })
        }
        val cancelAction = alert.actions.firstOrNull { it.style == Alert.Action.Style.CANCEL }
        dialog.setCancelable(cancelAction != null || alert.actions.isEmpty())
        dialog.setOnCancelListener { onPicked(cancelAction) }
        return dialog
    }

    private fun assignButtons(actions: List<Alert.Action>): Map<Int, Alert.Action> {
        val buttons = linkedMapOf<Int, Alert.Action>()
        for (action in actions) {
            val positive = action.style == Alert.Action.Style.DEFAULT || action.style == Alert.Action.Style.POSITIVE
            val preferred = if (positive) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE
            listOf(preferred, DialogInterface.BUTTON_NEUTRAL).firstOrNull { it !in buttons }?.let { buttons[it] = action }
        }
        return buttons
    }
}
