/* Stand-in for Kotlin Android Extensions (gone in Kotlin 2.x): the activity_debug views by id. */
package kotlinx.android.synthetic.main.activity_debug

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ctrip.ct.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
