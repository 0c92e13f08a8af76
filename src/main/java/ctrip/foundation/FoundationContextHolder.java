/*
 * Static holders for the app context, the Application and the current activity, for code without a
 * context of its own. setApplication registers lifecycle callbacks once for each new Application.
 * Those callbacks set the current activity on create and resume, clear it on destroy only when it
 * is the activity held, and count started minus stopped activities. isAppOnForeground trusts that
 * count first and falls back to the system's running-process list.
 */
package ctrip.foundation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Holds the Application, the app context and the activity in front, for code that has no context
 * of its own. setApplication also starts tracking the current activity through the application's
 * activity lifecycle callbacks.
 */
public class FoundationContextHolder {

    public static Context context;

    private static Application application;
    private static WeakReference<Activity> currentActivity;
    /**
     * Count of started minus stopped activities since registration, floored at zero. It is changed
     * only in the lifecycle callbacks.
     */
    private static int startedActivities;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setApplication(Application app) {
        // The same instance again returns early, so callbacks are not registered twice for one
        // Application. A different Application registers another set.
        if (application == app) {
            return;
        }
        application = app;
        // A context already set through setContext is kept; the Application only fills an empty
        // one.
        if (context == null) {
            context = app;
        }
        if (app == null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Held weakly, so a finished activity can still be collected.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The floor keeps the count at zero or above when a stop arrives without a counted
                // start, such as for an activity started before registration.
                if (startedActivities > 0) {
                    startedActivities--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the one held, so destroying a
                // background activity leaves the front one in place.
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Application getApplication() {
        return application;
    }

    /** The activity last created or resumed that is still alive, or null. */
    public static Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /** True while at least one of the app's activities is started, or its process is foreground. */
    public static boolean isAppOnForeground() {
        // The counter answers cheaply; the process lookup runs only when no activity is counted as
        // started.
        if (startedActivities > 0) {
            return true;
        }
        // Prefers the Application and falls back to the context set by setContext.
        Context ctx = application != null ? application : context;
        if (ctx == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The process is matched by package name and the first match decides. Only
            // IMPORTANCE_FOREGROUND counts, so a merely visible process gives false.
            if (info.processName.equals(ctx.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
