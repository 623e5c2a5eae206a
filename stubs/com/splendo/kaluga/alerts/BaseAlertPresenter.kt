// Stand-in for the Kaluga helper library (com.splendo.kaluga.alerts): written from this project's callers; not the library.
package com.splendo.kaluga.alerts

import com.splendo.kaluga.architecture.viewmodel.ActivityLifecycleSubscribable
import kotlinx.coroutines.CoroutineScope

/**
 * Shows an [alert]; when the user picks an action, that action's handler runs.
 */
abstract class BaseAlertPresenter(val alert: Alert) {

    /** Makes presenters; it is subscribed to the activity the alerts should appear on. */
    abstract class Builder : ActivityLifecycleSubscribable() {
        abstract fun create(alert: Alert, coroutineScope: CoroutineScope): BaseAlertPresenter
    }

    /** Shows the alert without waiting for it; [completion] runs once the alert is on screen. */
    fun showAsync(animated: Boolean = true, completion: () -> Unit = {}) = present(animated, completion)

    /** Puts the alert on screen, calls [onShown], and runs the handler of the action the user picks. */
    protected abstract fun present(animated: Boolean, onShown: () -> Unit)
}

/** Builds the [Alert] described by [initialize] and makes a presenter for it. */
fun BaseAlertPresenter.Builder.buildAlert(
    coroutineScope: CoroutineScope,
    initialize: Alert.Builder.() -> Unit,
): BaseAlertPresenter = create(Alert.Builder().apply(initialize).build(), coroutineScope)
