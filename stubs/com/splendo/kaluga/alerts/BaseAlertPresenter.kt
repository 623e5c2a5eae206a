// Stand-in for the Kaluga helper library (com.splendo.kaluga.alerts): written from this project's callers; not the library.
package com.splendo.kaluga.alerts

import com.splendo.kaluga.architecture.viewmodel.ActivityLifecycleSubscribable
import kotlinx.coroutines.CoroutineScope

/**
 * Shows an [alert]. When the user picks an action, that action's handler runs first, then the
 * completion of [showAsync].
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
     * Puts the alert on screen. [onClosed] is called once with the picked action (null if closed
     * without one).
     */
    protected abstract fun present(animated: Boolean, onClosed: (Alert.Action?) -> Unit)
}

/** Builds the [Alert] described by [initialize] and makes a presenter for it. */
fun BaseAlertPresenter.Builder.buildAlert(
    coroutineScope: CoroutineScope,
    initialize: Alert.Builder.() -> Unit,
): BaseAlertPresenter = create(Alert.Builder().apply(initialize).build(), coroutineScope)
