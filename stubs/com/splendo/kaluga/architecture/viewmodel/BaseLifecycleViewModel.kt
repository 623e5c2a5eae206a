// Stand-in for the Kaluga helper library (com.splendo.kaluga.architecture.viewmodel): written from this project's callers; not the library.
package com.splendo.kaluga.architecture.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * A ViewModel with its own main-thread [coroutineScope], cancelled when the view model is cleared.
 * The given [LifecycleSubscribable]s are bound to the activity showing this view model (see
 * ViewModelComposable), so alerts, HUDs and the keyboard appear on that activity.
 */
open class BaseLifecycleViewModel(vararg lifecycleSubscribables: LifecycleSubscribable) : ViewModel() {

    private val subscribables: List<LifecycleSubscribable> = lifecycleSubscribables.toList()

    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Subscribes every [LifecycleSubscribable] of this view model to [activity]. */
    fun bind(activity: Activity) {
        subscribables.forEach { it.subscribe(activity) }
    }

    /** Unsubscribes every [LifecycleSubscribable] of this view model. */
    fun unbind() {
        subscribables.forEach { it.unsubscribe() }
    }

    override fun onCleared() {
        unbind()
        coroutineScope.cancel()
        super.onCleared()
    }
}
