/* Stand-in for Kotlin Android Extensions (gone in Kotlin 2.x): the ride_view_adcar_layout views by id. */
package kotlinx.android.synthetic.main.ride_view_adcar_layout.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ctrip.ct.R

val View.mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
