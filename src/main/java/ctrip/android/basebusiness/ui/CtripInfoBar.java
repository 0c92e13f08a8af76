/*
 * Builds one horizontal row with a label text view on the left and a value text view on the right.
 * The row is set up from XML attributes or setters, with an optional icon beside the label and a
 * direction arrow beside the value. The constructor creates both child views before reading
 * attributes, because initFromAttributes writes text, styles, icon and arrow straight into those
 * views. The date helpers turn a Calendar into styled text: month and day, year, and a
 * relative-day, holiday or weekday word, spread across both views or packed into one spanned
 * label. Most methods first ask PatchProxy with changeQuickRedirect and return early when it
 * reports the call as supported.
 */
package ctrip.android.basebusiness.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.basebusinessui.R;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class CtripInfoBar extends LinearLayout {
    /**
     * Full date: a zero-padded four-digit year, a space, then month and day, each number followed
     * by one literal marker character. It is used on the value side when a relative-day word fills
     * the label.
     */
    private static final String DATE_FORMAT_SINGLE_1 = "%04d\u5e74 %d\u6708%d\u65e5";
    /**
     * Month and day only. It fills the label in the single-line layouts and the first line of the
     * free-trip string.
     */
    private static final String DATE_FORMAT_SINGLE_2 = "%d\u6708%d\u65e5";
    /**
     * Year only, placed before the weekday or holiday word.
     */
    private static final String DATE_FORMAT_SINGLE_3 = "%04d\u5e74";
    /**
     * Month and day on the first line and the year on the second. getShortDateString finds the end
     * of the first line by searching for the day marker.
     */
    private static final String DATE_FORMAT_DOUBLE = "%d\u6708%d\u65e5\n%04d\u5e74";
    private static final String DATE_SEPARATE = " ";
    /**
     * Date layout selectors for setDateText. Any value other than 2 or 3 is handled like
     * DATE_TYPE_LINE_SINGLE.
     */
    public static final int DATE_TYPE_LINE_SINGLE = 1;
    public static final int DATE_TYPE_LINE_DOUBLE = 2;
    public static final int DATE_TYPE_LINE_SINGLE_WITH_FIVE = 3;
    /**
     * The label icon is kept with its size so that setLabelText can put it back after a mandatory
     * marker has replaced it.
     */
    private Drawable mIconDrawable;
    public CtripTextView labelView;
    public CtripTextView valueView;
    /**
     * Date appearances: the highlight style goes on month and day or the relative-day word, the
     * common style on year and weekday. A change affects only dates set afterwards.
     */
    private int dateCommonStyle = R.style.CtripInfoBarDateTextStyle;
    private int dateHighLightStyle = R.style.CtripInfoBarDateHightLightTextStyle;
    public Drawable arrowRightDrawable;
    public Drawable arrowDownDrawable;
    public Drawable arrowUpDrawable;
    /**
     * 0 selects the right arrow, 1 the down arrow and 2 the up arrow. It is read only when
     * setHasArrow draws.
     */
    public int arrowDirection;
    /**
     * 1 places the label at the top, 2 at the bottom, and any other value centers it vertically.
     */
    public int labelGravity;
    private int nIconWidth = 0;
    public int valueLabelWidth;
    private int nIconHeight = 0;
    /**
     * Pixel gap between the label text and its icon, reapplied on every three-argument
     * setIconDrawable call.
     */
    public int iconPadding;

    /**
     * Filled from attributes and applied at the end of the constructor; both default to true.
     */
    private boolean mClickable = true;
    private boolean mFoucable = true;

    /**
     * Fallback appearance and hint color resources, used when the XML omits the matching
     * attribute.
     */
    public int defaultLabelStyle = R.style.CtripInfoBarLabelNormalStyle;
    public int defaultValueStyle = R.style.CtripInfoBarLabelNormalStyle;
    public int defaultValueHintColor = R.color.common_edit_text_defalut_hint_color;
    /**
     * Read by PatchProxy at the start of most methods. When a call is reported as supported, the
     * method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CtripInfoBar(Context context) {
        this(context, null);
    }

    public CtripInfoBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtripInfoBar(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        // The children must exist before attributes are read. Clickable and focusable are applied
        // only after initFromAttributes, because that method sets the two flags.
        this.createChildViews();
        this.initFromAttributes(context, attrs, defStyle);
        this.setEnabled(true);
        setClickable(mClickable);
        setFocusable(mFoucable);
    }

    public void createChildViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the label take all the space the wrap-content value view
        // leaves.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

        labelView = new CtripTextView(this.getContext());
        labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // During construction labelGravity is still 0 at this point, so the label starts
        // vertically centered. initFromAttributes reapplies the attribute value afterwards.
        if (labelGravity == 1) {
            lp.gravity = Gravity.TOP;
        } else if (labelGravity == 2) {
            lp.gravity = Gravity.BOTTOM;
        } else {
            lp.gravity = Gravity.CENTER_VERTICAL;
        }
        addView(labelView, lp);
        LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueView = new CtripTextView(this.getContext());
        valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Adds 3.4 pixels between lines with a multiplier of 1. This spaces out multi-line values
        // joined with newlines.
        valueView.setLineSpacing(3.4f, 1.0f);
        addView(valueView, lpRight);
    }

    public void setWeight(float weight1, float weight2) {
        if (PatchProxy.proxy(new Object[]{new Float(weight1), new Float(weight2)}, this, changeQuickRedirect, false, 12130, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both views get zero width, so the spare width is split by weight; weights 1 and 2 give
        // the label a third and the value two thirds. The params are replaced outright, so label
        // gravity from attributes is not carried over.
        LinearLayout.LayoutParams lpLeft = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight1);
        labelView.setLayoutParams(lpLeft);
        LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight2);
        valueView.setLayoutParams(lpRight);
    }

    public void setLabelWidth(int width) {
        if (PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 12131, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Fixes the label at width pixels and lets the value fill the rest with weight 1. Both
        // views get new params.
        LinearLayout.LayoutParams lpLeft = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        labelView.setLayoutParams(lpLeft);
        LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        valueView.setLayoutParams(lpRight);
    }

    public void setLayoutParams(float weight1, float weight2) {
        if (PatchProxy.proxy(new Object[]{new Float(weight1), new Float(weight2)}, this, changeQuickRedirect, false, 12132, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same split as setWeight: zero widths with the given weights, replacing both views'
        // params.
        LinearLayout.LayoutParams lpLeft = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight1);
        labelView.setLayoutParams(lpLeft);
        LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight2);
        valueView.setLayoutParams(lpRight);
    }

    public CtripTextView getmLabelText() {
        return labelView;
    }

    public CtripTextView getmValueText() {
        return valueView;
    }

    public void setDateStyle(int commonStyle, int hightLightStyle) {
        // A negative id keeps the current style, while zero is accepted as given. Only date text
        // set after this call picks up the new styles.
        if (commonStyle >= 0) {
            dateCommonStyle = commonStyle;
        }
        if (hightLightStyle >= 0) {
            dateHighLightStyle = hightLightStyle;
        }
    }

    public void initFromAttributes(final Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.proxy(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 12128, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // Resolves attributes against defStyle, falling back to the CtripInfoBar style resource.
        // The array is recycled once every value has been read.
        final TypedArray ta = context.obtainStyledAttributes(
                attrs, R.styleable.CtripInfoBar, defStyle,
                R.style.CtripInfoBar);

        if (ta != null) {

            // iconPadding is read before setIconDrawable runs, so the icon gets the configured
            // gap.
            iconPadding = ta.getDimensionPixelSize(R.styleable.CtripInfoBar_infobar_drawable_padding, 0);
            mIconDrawable = ta.getDrawable(R.styleable.CtripInfoBar_infobar_drawable);
            nIconWidth = ta.getDimensionPixelSize(R.styleable.CtripInfoBar_infobar_icon_width, 0);
            nIconHeight = ta.getDimensionPixelSize(R.styleable.CtripInfoBar_infobar_icon_height, 0);
            mClickable = ta.getBoolean(R.styleable.CtripInfoBar_infobar_clickable, true);
            mFoucable = ta.getBoolean(R.styleable.CtripInfoBar_infobar_focusable, true);
            valueLabelWidth = ta.getDimensionPixelSize(R.styleable.CtripInfoBar_infobar_value_text_label_width, 0);
            // Custom arrows are read before setHasArrow runs, so it can prefer them over the
            // built-in drawables.
            arrowDownDrawable = ta.getDrawable(R.styleable.CtripInfoBar_arrowDrawableDown);
            arrowRightDrawable = ta.getDrawable(R.styleable.CtripInfoBar_arrowDrawableRight);
            arrowUpDrawable = ta.getDrawable(R.styleable.CtripInfoBar_arrowDrawableUp);
            // The icon is set before the label so that the non-mandatory branch of setLabelText
            // finds mIconDrawable and reapplies it. A mandatory label swaps it for the required
            // marker instead.
            this.setIconDrawable(mIconDrawable, nIconWidth, nIconHeight);

            // A missing title gives null, which setLabelText ignores, leaving the label empty and
            // its icon untouched.
            this.setLabelText(ta.getString(R.styleable.CtripInfoBar_infobar_title_text), ta.getBoolean(R.styleable.CtripInfoBar_isMandatory, false));
            this.setLabelStyle(ta.getResourceId(R.styleable.CtripInfoBar_infobar_title_text_appearance, defaultLabelStyle));
            this.setValueText(ta.getString(R.styleable.CtripInfoBar_infobar_value_text));
            this.setValueStyle(ta.getResourceId(R.styleable.CtripInfoBar_infobar_value_text_appearance, defaultValueStyle));
            this.setValueHintText(ta.getString(R.styleable.CtripInfoBar_infobar_value_hint));
            // The default is a color resource id, since setValueHintColor resolves it through
            // getColor.
            this.setValueHintColor(ta.getResourceId(R.styleable.CtripInfoBar_infobar_value_hint_color, defaultValueHintColor));
            // Direction must be known before setHasArrow at the end of this block picks a
            // drawable.
            arrowDirection = ta.getInt(R.styleable.CtripInfoBar_arrow_direction, 0);
            // The gravity is written into the label's existing params, because createChildViews
            // ran before this value was known.
            labelGravity = ta.getInt(R.styleable.CtripInfoBar_infobar_title_gravity, 0);
            ((LinearLayout.LayoutParams) labelView.getLayoutParams()).gravity = labelGravity == 1 ? Gravity.TOP
                    : labelGravity == 2 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
            setHasArrow(ta.getBoolean(R.styleable.CtripInfoBar_hasArrow, true));
            // The date styles default to their current field values, so a missing attribute keeps
            // the built-in styles.
            dateCommonStyle = ta.getResourceId(
                    R.styleable.CtripInfoBar_infobar_date_common_appearance, dateCommonStyle);
            dateHighLightStyle = ta.getResourceId(
                    R.styleable.CtripInfoBar_infobar_date_highlight_appearance, dateHighLightStyle);

            ta.recycle();
        }
    }

    public void setLabelText(CharSequence label) {
        if (PatchProxy.proxy(new Object[]{label}, this, changeQuickRedirect, false, 12133, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        this.setLabelText(label, false);
    }

    public void setLabelText(CharSequence label, boolean isMandatory) {
        if (PatchProxy.proxy(new Object[]{label, new Byte(isMandatory ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12134, new Class[]{CharSequence.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null label changes nothing, including the icon. An empty string still runs the icon
        // logic and clears the text.
        if (label != null) {
            if (isMandatory) {
                // The required marker takes the icon slot, while the stored icon stays in
                // mIconDrawable for a later restore.
                labelView.setCompoundDrawable(getResources().getDrawable(R.drawable.common_icon_required), 0, 0, 0);
            } else {
                // Restores the stored icon at its stored size, or clears the slot when no icon is
                // stored.
                if (mIconDrawable != null)
                    setIconDrawable(mIconDrawable, nIconWidth, nIconHeight);
                else
                    labelView.setCompoundDrawable(null, 0, 0, 0);
            }
            labelView.setText(label);
        }
    }

    public void setLabelStyle(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 12135, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Zero means no style. The layout preview skips appearance loading.
        if (resId == 0 || isInEditMode()) {
            return;
        }
        labelView.setTextAppearance(getContext(), resId);
    }

    public void setIconDrawable(Drawable iconDrawable) {
        if (PatchProxy.proxy(new Object[]{iconDrawable}, this, changeQuickRedirect, false, 12137, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Width and height 0 are passed on and also overwrite the stored icon size.
        setIconDrawable(iconDrawable, 0, 0);
    }

    public void setIconDrawable(int drawableId) {
        if (PatchProxy.proxy(new Object[]{new Integer(drawableId)}, this, changeQuickRedirect, false, 12136, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only positive ids are resolved; 0 or a negative id leaves the current icon in place.
        if (drawableId > 0)
            setIconDrawable(getResources().getDrawable(drawableId));
    }

    public void setIconDrawable(Drawable iconDrawable, int width, int height) {
        if (PatchProxy.proxy(new Object[]{iconDrawable, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12138, new Class[]{Drawable.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Storing these first lets setLabelText restore exactly this icon later. A null drawable
        // is stored too, and then that restore clears the slot.
        this.mIconDrawable = iconDrawable;
        this.nIconWidth = width;
        this.nIconHeight = height;
        this.labelView.setCompoundDrawablePadding(iconPadding);
        this.labelView.setCompoundDrawable(iconDrawable, 0, nIconWidth, nIconHeight);

    }

    public void setValueText(CharSequence value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 12140, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        if (valueView != null)
            valueView.setText(value);
    }

    /**
     * A String argument binds to this overload rather than the CharSequence one; both set the same
     * text.
     */
    public void setValueText(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 12139, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (valueView != null)
            valueView.setText(value);
    }

    public void setValueText(ArrayList<String> texts) {
        if (PatchProxy.proxy(new Object[]{texts}, this, changeQuickRedirect, false, 12141, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list becomes an empty value. Otherwise the strings go to the array
        // overload to be joined one per line.
        if (texts != null && texts.size() > 0) {
            setValueText(texts.toArray(new String[texts.size()]));
        } else {
            setValueText("");
        }
    }

    public void setValueText(String[] texts) {
        if (PatchProxy.proxy(new Object[]{texts}, this, changeQuickRedirect, false, 12142, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (texts != null && texts.length > 0) {
            StringBuilder sb = new StringBuilder();
            // Adds a newline between entries but not after the last, so {A, B, C} becomes A,
            // newline, B, newline, C. A null entry is appended as the word null by StringBuilder.
            for (int i = 0, len = texts.length; i < len; i++) {
                sb.append(texts[i]);
                if (i < len - 1) {
                    sb.append('\n');
                }
            }
            // The joined text goes through the String overload with its null check on valueView.
            setValueText(sb.toString());
        } else {
            setValueText("");
        }
    }

    public void setValueTextSize(float size) {
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 12143, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (valueView != null)
            valueView.setTextSize(size);
    }

    public void setValueStyle(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 12144, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A zero id, a null value view or the layout preview each skip the change.
        if (resId == 0 || valueView == null || isInEditMode()) {
            return;
        }
        valueView.setTextAppearance(getContext(), resId);
    }

    public void setValueHintText(String hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 12145, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (valueView != null) {
            valueView.setHint(hint);
        }
    }

    public void setValueHintColor(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 12146, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (valueView != null) {
            if (isInEditMode()) {
                return;
            }
            // resId must be a color resource id, not a color value, because it is resolved with
            // getColor before being applied.
            valueView.setHintTextColor(getContext().getResources().getColor(resId));
        }
    }

    public void setArrowType(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 12147, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Acts only when the direction changes, and then always shows the arrow. Passing the
        // current direction does nothing, even when the arrow is hidden.
        if (arrowDirection != type) {
            arrowDirection = type;
            setHasArrow(true);
        }
    }

    public void setHasArrow(boolean hasArrow) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12148, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (valueView == null) {
            return;
        }
        if (isInEditMode()) {
            return;
        }
        if (hasArrow) {
            Drawable drawable = null;
            // Each direction prefers the drawable from attributes and falls back to a built-in
            // one. A direction other than 0, 1 or 2 leaves drawable null.
            switch (arrowDirection) {
                case 0:
                    if (arrowRightDrawable != null) {
                        drawable = arrowRightDrawable;
                    } else {
                        drawable = getResources().getDrawable(R.drawable.common_icon_arrow);
                    }
                    break;
                case 1:
                    if (arrowDownDrawable != null) {
                        drawable = arrowDownDrawable;
                    } else {
                        drawable = getResources().getDrawable(R.drawable.common_icon_arrowx);
                    }
                    break;
                case 2:
                    if (arrowUpDrawable != null) {
                        drawable = arrowUpDrawable;
                    } else {
                        drawable = getResources().getDrawable(R.drawable.common_icon_arrows);
                    }
                    break;
            }
            // Draws the arrow at 10 by 10 dp with a 2 dp gap from the text. This gap overrides any
            // earlier setValueTextPadding value.
            valueView.setCompoundDrawable(drawable, 2, DeviceUtil.getPixelFromDip(10f), DeviceUtil.getPixelFromDip(10f));
            valueView.setCompoundDrawablePadding(DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), 2f));
        } else {
            // Clears all four compound drawables of the value view, not only the arrow slot.
            valueView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setValueLeftMargin(float marginDP) {
        if (PatchProxy.proxy(new Object[]{new Float(marginDP)}, this, changeQuickRedirect, false, 12152, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value view wraps its content but also takes weight 1 of the spare width. The margin
        // is converted from dp to pixels, and these params replace the earlier ones.
        LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        lpRight.leftMargin = DeviceUtil.getPixelFromDip(marginDP);
        valueView.setLayoutParams(lpRight);
    }

    public void setValueTextPadding(float paddingDP) {
        if (PatchProxy.proxy(new Object[]{new Float(paddingDP)}, this, changeQuickRedirect, false, 12151, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Sets the gap between the value text and its arrow. A later setHasArrow(true) resets it
        // to 2 dp.
        valueView.setCompoundDrawablePadding(DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), paddingDP));
    }

    public void setValueSingleLine(boolean isValueSingleLine) {
        if (PatchProxy.proxy(new Object[]{new Byte(isValueSingleLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12150, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // End ellipsizing is set whether single line is being turned on or off.
        valueView.setSingleLine(isValueSingleLine);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTitleSingleLine(boolean isSingleLine) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSingleLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12149, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // As with the value view, end ellipsizing is set regardless of the flag.
        labelView.setSingleLine(isSingleLine);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setValueGravity(int gravity) {
        if (PatchProxy.proxy(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, 12153, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces the right and vertically centered gravity set in createChildViews.
        valueView.setGravity(gravity);
    }

    public void setDateText(Calendar arriveDate) {
        if (PatchProxy.proxy(new Object[]{arriveDate}, this, changeQuickRedirect, false, 12154, new Class[]{Calendar.class}, Void.TYPE).isSupported) {
            return;
        }
        // Defaults to the single-line layout.
        setDateText(DATE_TYPE_LINE_SINGLE, arriveDate);
    }

    public void setDateTextForFreetrip(Calendar arrivateDate) {
        if (PatchProxy.proxy(new Object[]{arrivateDate}, this, changeQuickRedirect, false, 12155, new Class[]{Calendar.class}, Void.TYPE).isSupported) {
            return;
        }
        // Puts the whole two-line spanned date in the label and empties the value view, so nothing
        // stays on the right.
        labelView.setText(getShortDateStringForFreetrip(arrivateDate));
        valueView.setText("");
    }

    public void setDateText(int dateType, Calendar arriveDate) {
        if (PatchProxy.proxy(new Object[]{new Integer(dateType), arriveDate}, this, changeQuickRedirect, false, 12156, new Class[]{Integer.TYPE, Calendar.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any type other than double-line or five-day falls back to the single-line layout
        if (dateType != DATE_TYPE_LINE_DOUBLE && dateType != DATE_TYPE_LINE_SINGLE_WITH_FIVE) {
            setLongDate(arriveDate);
        } else if (dateType == DATE_TYPE_LINE_SINGLE_WITH_FIVE) {
            setLongDateWithFive(arriveDate);
        } else {
            // Double-line layout: the label carries the spanned two-line string and the value is
            // emptied.
            this.labelView.setText(getShortDateString(arriveDate));
            this.valueView.setText("");
        }

    }

    private SpannableString getShortDateStringForFreetrip(Calendar arriveDate) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{arriveDate}, this, changeQuickRedirect, false, 12157, new Class[]{Calendar.class}, SpannableString.class);
        if (proxyResult.isSupported) {
            return (SpannableString) proxyResult.result;
        }
        // Calendar.MONTH counts from 0, hence the +1. For month index 2 and day 7, the first line
        // shows 3 and 7.
        String day = String.format(DATE_FORMAT_SINGLE_2,
                arriveDate.get(Calendar.MONTH) + 1, arriveDate.get(Calendar.DATE));
        String year = String.format(DATE_FORMAT_SINGLE_3,
                arriveDate.get(Calendar.YEAR));
        // The date string, built with DateUtil's format code 6, is the key for both the
        // relative-day and the holiday lookup.
        String dateStr = DateUtil.getCalendarStrBySimpleDateFormat(arriveDate, 6);
        String week = DateUtil.getDateStrCompareToDay(dateStr);
        String holiday = DateUtil.getHolidayString(dateStr);
        // A holiday name wins over the relative-day word. Only when both are empty does the
        // weekday from the Calendar get used.
        if (!StringUtil.emptyOrNull(holiday)) {
            week = holiday;
        } else if (StringUtil.emptyOrNull(week)) {
            week = DateUtil.getShowWeekByCalendar2(arriveDate);
        }
        // Month and day on line one; year, a space and the chosen word on line two.
        String showStr = day + "\n" + year + " " + week;
        SpannableString spanString = new SpannableString(showStr);
        // The highlight covers exactly the month-and-day part, and the common style runs from the
        // newline to the end.
        spanString.setSpan(new TextAppearanceSpan(this.getContext(),
                        dateHighLightStyle), 0, day.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new TextAppearanceSpan(this.getContext(),
                        dateCommonStyle), day.length(), spanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private SpannableString getShortDateString(Calendar arriveDate) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{arriveDate}, this, changeQuickRedirect, false, 12158, new Class[]{Calendar.class}, SpannableString.class);
        if (proxyResult.isSupported) {
            return (SpannableString) proxyResult.result;
        }
        // y ends the highlighted part and z is where a holiday starts. z stays 0 unless a holiday
        // is appended.
        int y = 0;
        int z = 0;
        StringBuffer showStr = new StringBuffer();
        String dateStr = DateUtil.getCalendarStrBySimpleDateFormat(arriveDate, 6);
        String week = DateUtil.getDateStrCompareToDay(dateStr);
        boolean isWeek = false;
        // With no relative-day word, line one is month and day, and line two holds the year, a
        // space and a holiday or weekday.
        if (TextUtils.isEmpty(week)) {
            String day = String.format(DATE_FORMAT_DOUBLE, arriveDate.get(Calendar.MONTH) + 1, arriveDate.get(Calendar.DATE), arriveDate.get(Calendar.YEAR));
            isWeek = true;
            // Everything up to and including the day marker is highlighted. For month 3 and day 7
            // the first line is four characters, so y is 4.
            y = day.indexOf("\u65e5") + 1;
            showStr.append(day);
            showStr.append(DATE_SEPARATE);
            String holiday = DateUtil.getHolidayString(dateStr);
            if (!TextUtils.isEmpty(holiday)) {
                // z marks where the holiday begins. isWeek ends up true only on this path, since
                // the weekday branch resets it.
                z = showStr.length();
                showStr.append(holiday);
            } else {
                showStr.append(DateUtil.getShowWeekByCalendar2(arriveDate));
                isWeek = false;
            }
        } else {
            // The relative-day word becomes the highlighted first line, and y is its length, so
            // the whole word is highlighted.
            showStr.append(week);
            showStr.append("\n");
            isWeek = false;
            y = week.length();
            // The full single-line date follows on the second line, all in the common style.
            showStr.append(String.format(DATE_FORMAT_SINGLE_1, arriveDate.get(Calendar.YEAR), arriveDate.get(Calendar.MONTH) + 1, arriveDate.get(Calendar.DATE)));
        }

        SpannableString spanString = new SpannableString(showStr.toString());
        spanString.setSpan(new TextAppearanceSpan(this.getContext(),
                        dateHighLightStyle), 0, y,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // On the holiday path, two common-style spans cover the year part and the holiday
        // separately. For month 3 and day 7, y is 4 and z is 11. Otherwise one span covers
        // everything after y.
        if (isWeek) {
            spanString.setSpan(new TextAppearanceSpan(this.getContext(),
                            dateCommonStyle), y, z,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new TextAppearanceSpan(this.getContext(),
                            dateCommonStyle), z, showStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanString.setSpan(new TextAppearanceSpan(this.getContext(),
                            dateCommonStyle), y, showStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanString;
    }

    private void setLongDate(Calendar arriveDate) {
        if (PatchProxy.proxy(new Object[]{arriveDate}, this, changeQuickRedirect, false, 12159, new Class[]{Calendar.class}, Void.TYPE).isSupported) {
            return;
        }
        // Appearances are applied to the whole views first, so the label uses the highlight style
        // and the value the common style.
        labelView.setTextAppearance(getContext(), dateHighLightStyle);
        valueView.setTextAppearance(getContext(), dateCommonStyle);
        SpannableStringBuilder mStringBuilder = new SpannableStringBuilder();
        String dateStr = DateUtil.getCalendarStrBySimpleDateFormat(arriveDate, 6);
        String week = DateUtil.getDateStrCompareToDay(dateStr);
        // An empty word means the label shows month and day. Otherwise the label shows the word
        // and the value shows the full date.
        if (TextUtils.isEmpty(week)) {
            labelView.setText(String.format(DATE_FORMAT_SINGLE_2, arriveDate.get(Calendar.MONTH) + 1, arriveDate.get(Calendar.DATE)));
            mStringBuilder.append(String.format(DATE_FORMAT_SINGLE_3, arriveDate.get(Calendar.YEAR))).append(DATE_SEPARATE);
            String holiday = DateUtil.getHolidayString(dateStr);
            if (TextUtils.isEmpty(holiday)) {
                mStringBuilder.append(DateUtil.getShowWeekByCalendar2(arriveDate));
            } else {
                // The holiday gets its own common-style span, starting where the year and the
                // separator end.
                int len = mStringBuilder.length();
                mStringBuilder.append(holiday);
                mStringBuilder.setSpan(new TextAppearanceSpan(this.getContext(), dateCommonStyle), len, mStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            valueView.setText(mStringBuilder);
        } else {
            labelView.setText(week);
            valueView.setText(String.format(DATE_FORMAT_SINGLE_1, arriveDate.get(Calendar.YEAR), arriveDate.get(Calendar.MONTH) + 1, arriveDate.get(Calendar.DATE)));
        }
    }

    private void setLongDateWithFive(Calendar arriveDate) {
        if (PatchProxy.proxy(new Object[]{arriveDate}, this, changeQuickRedirect, false, 12160, new Class[]{Calendar.class}, Void.TYPE).isSupported) {
            return;
        }
        // Appearances are applied to whole views before any text is set, as in setLongDate.
        labelView.setTextAppearance(getContext(), dateHighLightStyle);
        valueView.setTextAppearance(getContext(), dateCommonStyle);
        SpannableStringBuilder mStringBuilder = new SpannableStringBuilder();
        String dateStr = DateUtil.getCalendarStrBySimpleDateFormat(arriveDate, 6);
        // Same flow as setLongDate, except that the relative-day word comes from
        // getFiveDateStrCompareToDay.
        String week = DateUtil.getFiveDateStrCompareToDay(dateStr);
        if (TextUtils.isEmpty(week)) {
            labelView.setText(String.format(DATE_FORMAT_SINGLE_2, arriveDate.get(Calendar.MONTH) + 1, arriveDate.get(Calendar.DATE)));
            mStringBuilder.append(String.format(DATE_FORMAT_SINGLE_3, arriveDate.get(Calendar.YEAR))).append(DATE_SEPARATE);
            String holiday = DateUtil.getHolidayString(dateStr);
            if (TextUtils.isEmpty(holiday)) {
                mStringBuilder.append(DateUtil.getShowWeekByCalendar2(arriveDate));
            } else {
                int len = mStringBuilder.length();
                mStringBuilder.append(holiday);
                // The holiday span starts right after the year and separator, matching
                // setLongDate.
                mStringBuilder.setSpan(new TextAppearanceSpan(this.getContext(), dateCommonStyle), len, mStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            valueView.setText(mStringBuilder);
        } else {
            labelView.setText(week);
            // With a word in the label, the value shows the full date in the single-line format.
            valueView.setText(String.format(DATE_FORMAT_SINGLE_1, arriveDate.get(Calendar.YEAR), arriveDate.get(Calendar.MONTH) + 1, arriveDate.get(Calendar.DATE)));
        }
    }

}
