/*
 * Builds the half-screen title bar in code as a FrameLayout: a back glyph at the start, a centred
 * title, a close glyph at the end and a one-pixel divider along the bottom. The setters only
 * change the text, visibility or click listeners of these children.
 */
package ctrip.android.pay.business.fragment.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/** Title bar of the pay half-screen pages: back on the left, the title, close on the right, a line below. */
class PayCustomTitleView(context: Context) : FrameLayout(context) {
    val backView = TextView(context).apply { text = "‹"; textSize = 22f; setPadding(24, 0, 24, 0) }
    val titleTextView = TextView(context).apply { textSize = 17f }
    val closeView = TextView(context).apply { text = "×"; textSize = 22f; setPadding(24, 0, 24, 0) }
    private val line = View(context).apply { setBackgroundColor(0xFFEEEEEE.toInt()) }

    init {
        addView(backView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
        // Centred in the whole bar, so its position does not depend on the widths of the back and
        // close glyphs.
        addView(titleTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(closeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))
        addView(line, LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))
        // An invisible view takes no clicks, so a close listener does nothing until
        // setCloseSvgVisibility makes the glyph visible.
        closeView.visibility = View.INVISIBLE
    }

    fun setTitle(title: CharSequence?) {
        titleTextView.text = title
    }

    fun setLineVisibility(visibility: Int) {
        line.visibility = visibility
    }

    fun setBackSvgShow(visibility: Int) {
        backView.visibility = visibility
    }

    fun setCloseSvgVisibility(visibility: Int) {
        closeView.visibility = visibility
    }

    fun setBackSvgClickListener(listener: OnClickListener?) {
        backView.setOnClickListener(listener)
    }

    fun setCloseSvgClickListener(listener: OnClickListener?) {
        closeView.setOnClickListener(listener)
    }
}
