/*
 * Launches CtripPayActivity2 to run a task. The intent carries the value that
 * CtripPayActivity2.register returns for the task, not the task object itself.
 */
package ctrip.android.pay.foundation.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import ctrip.android.pay.foundation.activity.CtripPayActivity2
import ctrip.foundation.FoundationContextHolder

object ActivityUtils {
    /** Starts a [CtripPayActivity2] that runs [task]; type tells the kind of task (1 = set password). */
    fun startCtripPayActivity2(context: Context?, task: CtripPayActivity2.Task, type: Int) {
        // Falls back to the app context; if there is none, nothing starts and the task is not
        // registered.
        val ctx = context ?: FoundationContextHolder.getContext() ?: return
        val intent = Intent(ctx, CtripPayActivity2::class.java)
            .putExtra(CtripPayActivity2.EXTRA_TASK_ID, CtripPayActivity2.register(task))
            .putExtra(CtripPayActivity2.EXTRA_TASK_TYPE, type)
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a context that is not an
        // activity.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
