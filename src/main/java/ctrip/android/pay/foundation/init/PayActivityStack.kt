/*
 * Keeps weak references to activities in the order they were created, so the most recently created
 * live one can be found without holding destroyed activities in memory. onActivityCreated appends,
 * onActivityDestroyed removes, and getTopActivity prunes collected entries before returning the
 * last. It sees only activities created after it is registered as lifecycle callbacks.
 */
package ctrip.android.pay.foundation.init

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** The pay SDK's view of the activity stack, fed by activity lifecycle callbacks from CtripPayInit.init. */
object PayActivityStack : Application.ActivityLifecycleCallbacks {
    private val stack = ArrayList<WeakReference<Activity>>()

    fun getTopActivity(): Activity? {
        // Prunes collected entries so that lastOrNull finds a live activity; the result is null
        // when none is tracked.
        stack.removeAll { it.get() == null }
        return stack.lastOrNull()?.get()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        stack.add(WeakReference(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Matches by identity and also drops entries whose activity was already collected.
        stack.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
