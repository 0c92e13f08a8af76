package ctrip.android.pay.foundation.activity

import android.os.Bundle
import ctrip.android.basebusiness.activity.CtripBaseActivity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * A bare pay activity that hosts one task (set password, pay entry, ...): the task is handed over
 * by [start] and executed once the activity is created.
 */
class CtripPayActivity2 : PayBaseActivity() {

    interface Task {
        fun execute(activity: CtripBaseActivity?)
    }

    var isGoToQunarAppPasswordSet = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val task = tasks.remove(intent.getIntExtra(EXTRA_TASK_ID, -1))
        if (task == null) {
            finish()
            return
        }
        task.execute(this)
    }

    companion object {
        const val EXTRA_TASK_ID = "pay_task_id"
        const val EXTRA_TASK_TYPE = "pay_task_type"
        private val ids = AtomicInteger()
        private val tasks = ConcurrentHashMap<Int, Task>()

        /** Keeps the task until the activity that runs it is created; returns its id. */
        fun register(task: Task): Int = ids.incrementAndGet().also { tasks[it] = task }
    }
}
