/*
 * Holds a piece of editor text and its color, where isEmpty and length treat null text the same as
 * empty text. Both constructors assign the color, so the white field initializer is always
 * replaced, and the one-argument form uses red.
 */
package ctrip.business.pic.edit;

import android.graphics.Color;
import android.text.TextUtils;

public class CTImageEditText {

    private String text;
    private int color = Color.WHITE;

    public CTImageEditText(String text) {
        super();
        this.text = text;
        this.color = Color.RED;
    }

    public CTImageEditText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(this.text);
    }

    public int length() {
        // Returns 0 for null text, so callers do not need their own null check.
        return isEmpty() ? 0 : this.text.length();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "BaseImageText{" +
                "text='" + text + '\'' +
                ", color=" + color +
                '}';
    }
}
