package ctrip.android.pay.foundation.util

import android.view.View
import android.widget.TextView

object Views {
    @JvmStatic
    fun <T : View> findViewById(view: View?, id: Int): T? = view?.findViewById(id)

    /**
     * Shrinks the text size one step at a time (down to minSizeSp, default 10sp) until [text]
     * fits in [maxLines] lines of [width] pixels.
     */
    @JvmStatic
    fun decreaseFontSizeV2(textView: TextView?, text: String?, maxLines: Int, width: Int, minSizeSp: Int) {
        if (textView == null || text.isNullOrEmpty() || width <= 0) return
        val density = textView.resources.displayMetrics.scaledDensity
        val min = (if (minSizeSp > 0) minSizeSp else 10) * density
        var size = textView.textSize
        val paint = android.text.TextPaint(textView.paint)
        while (size > min) {
            paint.textSize = size
            if (paint.measureText(text) <= width.toFloat() * maxLines) break
            size -= density
        }
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size)
    }
}
