// Stand-in for the Kaluga helper library (com.splendo.kaluga.alerts): written from this project's callers; not the library.
package com.splendo.kaluga.alerts

import com.splendo.kaluga.architecture.viewmodel.ActivityLifecycleSubscribable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

/**
 * Shows an [alert]. When the user picks an action, that action's handler runs first, then whoever
 * waits for the alert (the completion of [showAsync], or [show] returns).
 */
abstract class BaseAlertPresenter(val alert: Alert) {

    /** Makes presenters; it is subscribed to the activity the alerts should appear on. */
    abstract class Builder : ActivityLifecycleSubscribable() {
        abstract fun create(alert: Alert, coroutineScope: CoroutineScope): BaseAlertPresenter
    }

    /**
     * Shows the alert without waiting. [completion] runs after the picked action's handler; it does
     * not run if the alert goes away without an action being picked.
     */
    fun showAsync(animated: Boolean = true, completion: () -> Unit = {}) {
        present(animated) { action ->
            if (action != null) {
                action.handler()
                completion()
            }
        }
    }

    /**
     * Shows the alert and suspends until it closes. Returns the picked action (after its handler
     * ran), or null when the alert closed without one (dismissed, or it could not be shown).
     * Cancelling the caller dismisses the alert.
     */
    suspend fun show(animated: Boolean = true): Alert.Action? = suspendCancellableCoroutine { continuation ->
        val resumed = AtomicBoolean(false)
        fun finish(action: Alert.Action?) {
            if (resumed.compareAndSet(false, true)) continuation.resume(action)
        }
        continuation.invokeOnCancellation { dismiss(animated) }
        val presentation = present(animated) { action ->
            action?.handler?.invoke()
            finish(action)
        }
        presentation.invokeOnCompletion { finish(null) }
    }

    fun dismiss(animated: Boolean = true) {
        dismissAlert(animated)
    }

    /**
     * Puts the alert on screen. [onClosed] is called once with the picked action (null if closed
     * without one); the returned job completes when the alert is gone, or at once if it could not
     * be shown.
     */
    protected abstract fun present(animated: Boolean, onClosed: (Alert.Action?) -> Unit): Job

    protected abstract fun dismissAlert(animated: Boolean)
}

/** Builds the [Alert] described by [initialize] and makes a presenter for it. */
fun BaseAlertPresenter.Builder.buildAlert(
    coroutineScope: CoroutineScope,
    initialize: Alert.Builder.() -> Unit,
): BaseAlertPresenter = create(Alert.Builder().apply(initialize).build(), coroutineScope)
