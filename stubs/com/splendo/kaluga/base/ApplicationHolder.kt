// Stand-in for the Kaluga helper library (com.splendo.kaluga.base): written from this project's callers; not the library.
package com.splendo.kaluga.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Holds the running [Application] and follows which activity is in front, so that code without a
 * context of its own (alerts, HUDs, keyboard, intents) can reach one.
 */
object ApplicationHolder {

    @Volatile
    private var heldApplication: Application? = null

    @Volatile
    private var latestActivity: WeakReference<Activity>? = null

    private val activityTracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = track(activity)
        override fun onActivityStarted(activity: Activity) = track(activity)
        override fun onActivityResumed(activity: Activity) = track(activity)
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) {
            if (latestActivity?.get() === activity) latestActivity = null
        }
    }

    private fun track(activity: Activity) {
        latestActivity = WeakReference(activity)
    }

    /** Set once by the app's Application.onCreate; reading it before then throws. */
    var application: Application
        get() = heldApplication
            ?: throw UninitializedPropertyAccessException("ApplicationHolder.application has not been set")
        set(value) {
            val previous = heldApplication
            if (previous === value) return
            previous?.unregisterActivityLifecycleCallbacks(activityTracker)
            heldApplication = value
            value.registerActivityLifecycleCallbacks(activityTracker)
        }

    val applicationContext: Context
        get() = application.applicationContext ?: application

    /** The most recently created, started or resumed activity that is still alive, if any. */
    val currentActivity: Activity?
        get() = latestActivity?.get()?.takeUnless { it.isFinishing || it.isDestroyed }
}
