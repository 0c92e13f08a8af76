package ctrip.android.basebusiness.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows one icon-font glyph, given by its code (a private-use character such
 * as "\uef68"). The glyphs come from assets/fonts/iconfont.ttf when the app ships it.
 */
public class IconFontView extends AppCompatTextView {

    private static Typeface iconTypeface;
    private static boolean typefaceLoaded;

    public IconFontView(Context context) {
        this(context, null);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = typeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    private static synchronized Typeface typeface(Context context) {
        if (!typefaceLoaded) {
            typefaceLoaded = true;
            try {
                iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
            } catch (RuntimeException noFont) {
                iconTypeface = null;
            }
        }
        return iconTypeface;
    }

    public void setCode(String code) {
        setText(code);
    }
}
