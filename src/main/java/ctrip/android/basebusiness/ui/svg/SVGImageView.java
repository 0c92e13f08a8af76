package ctrip.android.basebusiness.ui.svg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon from a raw SVG resource, painted in one colour. No SVG renderer is part of this app:
 * the icon shows as a round mark in the paint colour; the source id is kept.
 */
public class SVGImageView extends ImageView {
    private int svgPaintColor = Color.GRAY;
    private int svgSrc;

    public SVGImageView(Context context) {
        super(context);
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSvgPaintColor(int color) {
        svgPaintColor = color;
        refresh();
    }

    public void setSvgSrc(int rawId, Context context) {
        svgSrc = rawId;
        refresh();
    }

    public int getSvgSrc() {
        return svgSrc;
    }

    public int getSvgPaintColor() {
        return svgPaintColor;
    }

    private void refresh() {
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(svgPaintColor);
        setImageDrawable(mark);
    }
}
