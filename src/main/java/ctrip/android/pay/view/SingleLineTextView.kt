package ctrip.android.pay.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text kept on one line, ending in "…" when it does not fit. */
class SingleLineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }
}
