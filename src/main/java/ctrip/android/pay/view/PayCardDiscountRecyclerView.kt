/*
 * A vertical list whose rows are built in code and whose content comes entirely from an
 * ItemBuilder. The adapter asks the builder for the count and hands it each holder to fill.
 * Setting a builder redraws the whole list, and with no builder the list is empty.
 */
package ctrip.android.pay.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.foundation.util.ViewUtil

/** A list of card rows (logo, name, discount label, arrow) whose content an [ItemBuilder] gives. */
class PayCardDiscountRecyclerView(context: Context) : RecyclerView(context) {

    interface ItemBuilder {
        fun getItemCount(): Int
        /**
         * The holder's views are public, so the builder sets the logo, name, subtitle and arrow
         * directly.
         */
        fun onBindViewHolder(holder: Adapter.ItemHolder?, position: Int)
    }

    private val cardAdapter = Adapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = cardAdapter
    }

    fun setItemBuilder(builder: ItemBuilder?) {
        cardAdapter.builder = builder
        // A full refresh, because a new builder may change every row and the count; passing null
        // empties the list.
        cardAdapter.notifyDataSetChanged()
    }

    class Adapter : RecyclerView.Adapter<Adapter.ItemHolder>() {
        var builder: ItemBuilder? = null

        class ItemHolder(root: LinearLayout) : ViewHolder(root) {
            val svgLogo: ImageView = ImageView(root.context)
            val tvCardName: TextView = TextView(root.context).apply { textSize = 15f }
            val tvSubtitle: TextView = TextView(root.context).apply { textSize = 11f }
            val svgRightArrow: SVGImageView = SVGImageView(root.context)

            init {
                // A 24dp square logo; the name gets weight 1 on zero width, so it takes all the
                // width the fixed views leave.
                val size = ViewUtil.dp2px(24)
                root.addView(svgLogo, LinearLayout.LayoutParams(size, size))
                root.addView(tvCardName, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                root.addView(tvSubtitle)
                // The arrow is fixed at 13dp square.
                root.addView(svgRightArrow, LinearLayout.LayoutParams(ViewUtil.dp2px(13), ViewUtil.dp2px(13)))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val root = LinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // Rows are at least 56dp tall and span the list's width.
                minimumHeight = ViewUtil.dp2px(56)
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return ItemHolder(root)
        }

        /**
         * Zero when no builder is set, so the list shows nothing.
         */
        override fun getItemCount(): Int = builder?.getItemCount() ?: 0

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            builder?.onBindViewHolder(holder, position)
        }
    }
}
