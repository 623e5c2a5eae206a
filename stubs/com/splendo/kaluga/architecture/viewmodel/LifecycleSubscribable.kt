// Stand-in for the Kaluga helper library (com.splendo.kaluga.architecture.viewmodel): written from this project's callers; not the library.
package com.splendo.kaluga.architecture.viewmodel

import android.app.Activity
import com.splendo.kaluga.base.ApplicationHolder
import java.lang.ref.WeakReference

/** Something (an alert, HUD or keyboard builder) that needs to know the activity it works on. */
interface LifecycleSubscribable {
    fun subscribe(activity: Activity)
    fun unsubscribe()
}

/**
 * A [LifecycleSubscribable] that remembers the activity it was subscribed to (weakly). While it is
 * not subscribed, [hostActivity] falls back to [ApplicationHolder.currentActivity].
 */
open class ActivityLifecycleSubscribable : LifecycleSubscribable {

    @Volatile
    private var subscribedActivity: WeakReference<Activity>? = null

    override fun subscribe(activity: Activity) {
        subscribedActivity = WeakReference(activity)
    }

    override fun unsubscribe() {
        subscribedActivity = null
    }

    val hostActivity: Activity?
        get() = subscribedActivity?.get()?.takeUnless { it.isFinishing || it.isDestroyed }
            ?: ApplicationHolder.currentActivity
}
