/*
 * Turns the application's activity-resume callbacks into a cold flow, so each collector registers
 * its own callback for as long as it collects.
 */
package bike.x.shared.service.monitoring

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.splendo.kaluga.base.ApplicationHolder

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Emits once when collected and again each time an activity resumes, when the phone's state (a
 * permission dialog, the settings) may have changed.
 */
internal val activityResumes: Flow<Unit> = callbackFlow {
    val callbacks = object : Application.ActivityLifecycleCallbacks {
        // trySend never suspends inside the callback; when the buffer is full, the signal is
        // dropped and the main thread is not blocked.
        override fun onActivityResumed(activity: Activity) { trySend(Unit) }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
    ApplicationHolder.application.registerActivityLifecycleCallbacks(callbacks)
    send(Unit)
    // Keeps the flow open until the collector cancels, then unregisters the callback so the
    // application keeps no stale listener.
    awaitClose { ApplicationHolder.application.unregisterActivityLifecycleCallbacks(callbacks) }
}
