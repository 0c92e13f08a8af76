/* Stand-in for Kotlin Android Extensions (gone in Kotlin 2.x): the view_status2_layout views by id. */
package kotlinx.android.synthetic.main.view_status2_layout.view

import android.view.View
import android.widget.TextView
import com.ctrip.ct.R

val View.tv_cancel_rule: TextView get() = findViewById(R.id.tv_cancel_rule)
val View.tv_translate: TextView get() = findViewById(R.id.tv_translate)
val View.tv_cancel_use: TextView get() = findViewById(R.id.tv_cancel_use)
val View.tv_custom: TextView get() = findViewById(R.id.tv_custom)
val View.tv_share: TextView get() = findViewById(R.id.tv_share)
val View.tv_content: TextView get() = findViewById(R.id.tv_content)
