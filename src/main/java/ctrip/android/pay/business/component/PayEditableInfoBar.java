/*
 * Builds one form row from a title on the left, an editable PayEditText, a read-only TextView that
 * can take the editor's place, an optional arrow, and an optional question-mark icon pinned to the
 * right edge. The constructor reads XML attributes into fields first, then builds the children
 * from those fields, and only then, for the date view type, wires a key listener and a date
 * watcher onto the inner EditText. Most public methods forward to payEditText or rewrite layout
 * params inside the horizontal LinearLayout that holds title, editor, text view and arrow. The
 * title width set by setLabelWidth is the same value onInterceptTouchEvent later reads to send
 * title taps into the editor. Nearly every method first asks PatchProxy, using
 * changeQuickRedirect, whether a replacement body is supported, and skips its own body when it is.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.viewmodel.IconHelpViewModel;
import ctrip.android.pay.foundation.util.PayResourcesUtil;
import ctrip.android.pay.foundation.util.ViewUtil;

/**
 * A RelativeLayout with two direct children added in setupChildViews, the question image and the
 * LinearLayout row, plus any divider lines added later by addDivideLine.
 */
public class PayEditableInfoBar extends RelativeLayout {

    /**
     * Static hook handed to every PatchProxy.proxy call in this class; when the proxy result
     * reports isSupported, the method returns early or returns proxy.result instead of running its
     * own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //EditText
    public PayEditText payEditText;
    /**
     * The EditText held inside payEditText, captured once in setupChildViews; the date-type
     * listeners, the click listener and the static getInnerEditText accessor all act on this
     * reference.
     */
    private EditText mEditText;

    // Title
    private CtripTextView mTitleTextView;
    private int nTitleStyle = R.style.pay_text_15_000000;
    /**
     * Passed unchanged to CtripTextView.setCompoundDrawable together with the icon size, and used
     * only when an icon drawable was given in XML.
     */
    private int nDrawableDirection = 0;
    /**
     * Icon width and height in pixels from XML; both stay 0 when the attributes are absent.
     */
    private int nIconWidth = 0;
    private int nIconHeight = 0;
    /**
     * Gap in pixels between the title text and its compound drawable; defaults to 8dp both with
     * and without attributes.
     */
    public int drawablePadding;
    private boolean bHasArrow;

    // EditText
    private int nEditStyle;
    /**
     * -1 is a sentinel meaning no length limit, so setupChildViews installs a LengthFilter only
     * for any other value.
     */
    private int nEditMaxLength = -1;
    private int nEditInputType = INPUT_TYPE_TEXT;
    /**
     * Compared with INPUT_TYPE_VALID_DATE in the constructor to decide whether the date-type
     * listeners are attached.
     */
    private int mEditViewType = INPUT_TYPE_TEXT;
    /**
     * Holds a color resource id; setupChildViews resolves it to a color value before handing it to
     * the editor.
     */
    private int nHintColor = EDITTEXT_HINT_COLOR;
    private String mTiltleValue;
    private String mHintValue;
    private Drawable mIconDrawable;

    // View
    private TextView mTextView = null;
    private LinearLayout mLinearEditInfoBar;
    /**
     * Created lazily by the first setHasArrow variant asked to show it and then reused, so later
     * variants only toggle its visibility.
     */
    private SVGImageView mArrow = null;
    private SVGImageView mQuestImg;
    private boolean bNeedQuest;
    /**
     * Fixed id given to the question image so the row and its rules can be placed LEFT_OF it.
     */
    public static final int questImageId = R.id.pay_edit_info_bar_quest_image_id;
    /**
     * When true, onInterceptTouchEvent takes every touch, so no child of this bar receives touch
     * events.
     */
    private boolean isNeedIntercept = false;

    // common value
    private static final int TITLE_DEFAULT_STYLE = R.style.pay_text_15_000000;
    private static final int EDITTEXT_DEFAULT_STYLE = R.style.pay_text_16_555555;
    private static final int EDITTEXT_HINT_COLOR = R.color.ui_edit_hint;
    private static final int INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT;
    /**
     * Checked against mEditViewType after the children are built.
     */
    private static final int INPUT_TYPE_VALID_DATE = 0x00000010;

    public PayEditableInfoBar(Context context) {
        this(context, null);
    }

    /**
     * Order matters: child setup reads the fields filled from attributes, and the date-type setup
     * needs mEditText, which exists only after setupChildViews.
     */
    public PayEditableInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
        setupChildViews(context);
        // When the date setup runs, it replaces any key listener on the inner EditText and adds a
        // text watcher to it.
        if (mEditViewType == INPUT_TYPE_VALID_DATE) {
            setupWithDateType();
        }
    }

    /**
     * Copies every styled attribute into fields without touching any view, so it must finish
     * before setupChildViews. Absent attributes fall back to the defaults written here: no arrow,
     * no question mark, no length limit, a 0x0 icon size.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 24939, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != attrs) {
            // The TypedArray is recycled at the end of this branch, so each value must be read
            // into a field before that point.
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PayEditableInfoBar);
            bHasArrow = a.getBoolean(R.styleable.PayEditableInfoBar_pay_info_need_arrow, false);

            nTitleStyle = a.getResourceId(R.styleable.PayEditableInfoBar_pay_info_title_appearance, TITLE_DEFAULT_STYLE);
            mTiltleValue = a.getString(R.styleable.PayEditableInfoBar_pay_info_title_value);

            nEditStyle = a.getResourceId(R.styleable.PayEditableInfoBar_pay_info_edit_appearance, EDITTEXT_DEFAULT_STYLE);
            mHintValue = a.getString(R.styleable.PayEditableInfoBar_pay_info_hint_value);
            nHintColor = a.getResourceId(R.styleable.PayEditableInfoBar_pay_info_hint_color, EDITTEXT_HINT_COLOR);

            nEditMaxLength = a.getInt(R.styleable.PayEditableInfoBar_pay_info_edit_maxLength, -1);

            mIconDrawable = a.getDrawable(R.styleable.PayEditableInfoBar_pay_info_drawable);
            // Attribute values arrive in pixels; the fallback is 8dp converted to pixels, for
            // example 24 px on a 3x density screen.
            drawablePadding = a.getDimensionPixelSize(R.styleable.PayEditableInfoBar_pay_info_drawable_padding, ViewUtil.INSTANCE.dp2px(8));
            nIconWidth = a.getDimensionPixelSize(R.styleable.PayEditableInfoBar_pay_info_drawable_width, 0);
            nIconHeight = a.getDimensionPixelSize(R.styleable.PayEditableInfoBar_pay_info_drawable_height, 0);
            nDrawableDirection = a.getInt(R.styleable.PayEditableInfoBar_pay_info_drawable_direction, 0);

            bNeedQuest = a.getBoolean(R.styleable.PayEditableInfoBar_edit_info_need_quest_mark, false);
            a.recycle();
        } else {
            // Without attributes, only the padding gets a value here; every other field keeps its
            // initializer, or 0 when it has none.
            drawablePadding = ViewUtil.INSTANCE.dp2px(8);
        }
    }

    /**
     * Builds the view tree in a set order: the question image first, because the row is placed
     * LEFT_OF its id, then the row, and inside the row the title, the editor and the hidden text
     * view. setHasArrow then appends the arrow last, so it ends up rightmost.
     */
    private void setupChildViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24940, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Horizontal padding of 10dp on both sides and no vertical padding; touch X values in
        // onInterceptTouchEvent are measured from this view's left edge, padding included.
        this.setPadding((int) getResources().getDimension(R.dimen.DP_10), 0, (int) getResources().getDimension(R.dimen.DP_10), 0);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The icon is pinned to the right edge and centered vertically, 16dp square, with 1dp of
        // margin on the right and 10dp toward the row.
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.width = (int) getResources().getDimension(R.dimen.DP_16);
        layoutParams.height = (int) getResources().getDimension(R.dimen.DP_16);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.DP_1);
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.DP_10);
        mQuestImg = new SVGImageView(context);
        mQuestImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mQuestImg.setLayoutParams(layoutParams);
        mQuestImg.setId(questImageId);
        mQuestImg.setSvgPaintColor(PayResourcesUtil.INSTANCE.getColor(R.color.pay_color_d8d8d8));
        mQuestImg.setSvgSrc(R.raw.pay_fast_discount_icon_info, this.getContext());
        mQuestImg.setClickable(true);
        // The icon is added even when bNeedQuest is false and is only hidden below, so
        // setQuestImgVisibility and setIconStyle can still work on it later.
        this.addView(mQuestImg);

        LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The row spans the width up to the question image and is centered vertically in the bar.
        layoutParams2.addRule(LEFT_OF, questImageId);
        layoutParams2.addRule(CENTER_VERTICAL);
        mLinearEditInfoBar = new LinearLayout(context);
        mLinearEditInfoBar.setOrientation(LinearLayout.HORIZONTAL);
        mLinearEditInfoBar.setGravity(Gravity.CENTER_VERTICAL);
        mLinearEditInfoBar.setId(R.id.pay_info_bar_id);
        mLinearEditInfoBar.setLayoutParams(layoutParams2);
        this.addView(mLinearEditInfoBar);

        if (!bNeedQuest) {
            mQuestImg.setVisibility(GONE);
        }

        mTitleTextView = new CtripTextView(context);
        mTitleTextView.setFocusable(true);
        mTitleTextView.setFocusableInTouchMode(true);
        // Width 0 with weight 1 lets the title take a share of the leftover width, so its width in
        // params stays 0 until setLabelWidth gives a fixed one.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        // Applies the style resource from XML, or pay_text_15_000000 when the attribute is
        // missing.
        mTitleTextView.setTextAppearance(this.getContext(), nTitleStyle);
        if (null != mIconDrawable) {
            // Direction and size come from attributes; without a drawable, the title gets no icon,
            // though the padding below is still applied.
            mTitleTextView.setCompoundDrawable(mIconDrawable, nDrawableDirection, nIconWidth, nIconHeight);
        }
        mTitleTextView.setCompoundDrawablePadding(drawablePadding);
        // Goes through the public setter, which skips its body when the PatchProxy hook reports a
        // replacement.
        setTitleText(mTiltleValue);
        mLinearEditInfoBar.addView(mTitleTextView, titleLayoutParams);

        payEditText = new PayEditText(context);
        payEditText.setEditorHint(mHintValue);
        payEditText.setInputType(nEditInputType);
        payEditText.setEditTextStyle(nEditStyle);
        payEditText.setGravity(Gravity.CENTER_VERTICAL);
        payEditText.setContentDescription("edit_text_description");
        // The hint color resource is resolved to a color value here and passed through
        // setEditorHintColor.
        setEditorHintColor(getResources().getColor(nHintColor));
        payEditText.setBackgroundResource(0);
        if (nEditMaxLength != -1) {
            payEditText.setEditorFilters(new InputFilter[]{new InputFilter.LengthFilter(nEditMaxLength)});
        }
        // The inner EditText's existing params are cast to RelativeLayout params, so this code
        // requires them to be of that type, and they must be non-null.
        mEditText = payEditText.getmEditText();
        // Stretching the inner EditText to the full height of payEditText.
        LayoutParams innerParams = (LayoutParams) mEditText.getLayoutParams();
        innerParams.height = LayoutParams.MATCH_PARENT;
        mEditText.setLayoutParams(innerParams);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        payEditText.setLayoutParams(contentLayoutParams);
        // The editor is added with the same params object the title uses, which replaces the
        // params set just above it.
        mLinearEditInfoBar.addView(payEditText, titleLayoutParams);
        mTextView = new TextView(context);
        mTextView.setVisibility(GONE);
        // Added after the editor, so when disableEditText swaps the two, the text appears where
        // the editor was.
        mLinearEditInfoBar.addView(mTextView, contentLayoutParams);

        // Creates the arrow only when the need-arrow attribute was true; otherwise mArrow stays
        // null.
        setHasArrow(bHasArrow);
    }

    /**
     * Function for adding divide line
     */
    public void addDivideLine() {
        // Each call adds another 1px line pinned to the bottom, and since it is added after the
        // row, it draws over it. Calling this twice stacks two views.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout.LayoutParams divideLineLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        View view = new View(getContext());
        divideLineLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        view.setBackgroundColor(PayResourcesUtil.INSTANCE.getColor(R.color.pay_color_eeeeee));
        view.setLayoutParams(divideLineLayoutParams);
        addView(view);
    }

    /**
     * Static accessor used by the anonymous key listener to reach mEditText.
     */
    public static EditText getInnerEditText(PayEditableInfoBar payEditableInfoBar) {
        return payEditableInfoBar.mEditText;
    }

    public void cleanEditorText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears by writing an empty string through PayEditText, so any watchers it has are
        // notified as for normal text changes.
        payEditText.setEditorText("");
    }

    public PayEditText getEditText() {
        return payEditText;
    }

    public void setEditorWatchListener(TextWatcher mTextWatcher) {
        if (PatchProxy.proxy(new Object[]{mTextWatcher}, this, changeQuickRedirect, false, 24944, new Class[]{TextWatcher.class}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.setEditorWatchListener(mTextWatcher);
    }

    public void setInputType(int inputType) {
        if (PatchProxy.proxy(new Object[]{inputType}, this, changeQuickRedirect, false, 24945, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.setInputType(inputType);
    }

    public void setEditorHint(String hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 24952, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Wraps the whole hint in one TextAppearanceSpan, so the style applies to the hint only
        // and not to typed text; a hint of 11 characters gets a span covering 0 to 11.
        if (payEditText != null) {
            SpannableString spanString = new SpannableString(hint);
            TextAppearanceSpan span = new TextAppearanceSpan(this.getContext(), R.style.pay_text_14_000000);
            // SPAN_EXCLUSIVE_EXCLUSIVE does not widen the span at its ends, which is fine here
            // because the hint string never changes after this.
            spanString.setSpan(span, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            payEditText.setEditorHint(spanString);
        }
    }

    /**
     * Resolves the string and takes the String overload, which differs from setEditorHint only in
     * the span style used.
     */
    public void setEditorHintVersionB(int resId) {
        if (PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect, false, 24953, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setEditorHintVersionB(getResources().getString(resId));
    }

    public void setEditorHintVersionB(String hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 24954, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (payEditText != null) {
            SpannableString spanString = new SpannableString(hint);
            TextAppearanceSpan span = new TextAppearanceSpan(this.getContext(), R.style.pay_text_14_CCCCCC);
            spanString.setSpan(span, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            payEditText.setEditorHint(spanString);
        }
    }

    /**
     * Function for obtaining editable info bar
     *
     * @return editable info bar
     */
    public LinearLayout getEditInfoBar() {
        return mLinearEditInfoBar;
    }


    public void setTitleText(int resId) {
        if (PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect, false, 24946, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A resId of 0 is ignored and the current title stays unchanged.
        if (resId != 0)
            setTitleText(getResources().getString(resId));
    }

    public void setTitleText(String titleText) {
        if (PatchProxy.proxy(new Object[]{titleText}, this, changeQuickRedirect, false, 24947, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mTitleTextView.setText(titleText);
    }

    public CtripTextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setHintText(int resId) {
        if (PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect, false, 24956, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.setEditorHint(resId);
    }

    public void setHintText(CharSequence hintText) {
        if (PatchProxy.proxy(new Object[]{hintText}, this, changeQuickRedirect, false, 24955, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.setEditorHint(hintText);
    }

    /**
     * Turns the row read-only: the editor is hidden, the text view shows the value on one line
     * with an ellipsis at the end, and the same value is written into the editor too, so
     * getEditorText still returns it.
     */
    public void disableEditText(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 24998, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        setTextViewVisible(true);
        setTextViewSingleLine();
        setTextViewValue(text);
        // Writing the text into the hidden editor keeps getEditorText in step with what the text
        // view shows.
        setEditorText(text.toString());
    }

    public void setEditorText(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 24948, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.setEditorText(value);
    }

    public String getEditorText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24949, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : payEditText.getEditorText();
    }

    public void setEditorHint(int resId) {
        if (PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect, false, 24951, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setEditorHint(getResources().getString(resId));
    }

    /**
     * An empty resolved string returns without changing the hint or the style.
     */
    public void setEditorHint(int resId, int resStyleId) {
        if (PatchProxy.proxy(new Object[]{resId, resStyleId}, this, changeQuickRedirect, false, 24957, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (payEditText != null) {
            String hint = getResources().getString(resId);
            if (TextUtils.isEmpty(hint)) {
                return;
            }
            payEditText.setEditorHint(hint);
            // The style is applied to the inner EditText as a whole rather than as a span on the
            // hint, so it also affects the typed text; setEditorHintStyle is the span-based
            // variant.
            payEditText.getmEditText().setTextAppearance(this.getContext(), resStyleId);
        }
    }

    /**
     * Like setEditorHint(String) but with a caller-chosen style resource for the span; the hint
     * text comes from resources.
     */
    public void setEditorHintStyle(int resId, int resStyleId) {
        if (PatchProxy.proxy(new Object[]{resId, resStyleId}, this, changeQuickRedirect, false, 24958, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (payEditText != null) {
            String hint = getResources().getString(resId);
            SpannableString spanString = new SpannableString(hint);
            spanString.setSpan(new TextAppearanceSpan(this.getContext(), resStyleId), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            payEditText.setEditorHint(spanString);
        }
    }

    /**
     * The value is forwarded unchanged; the only call in this class passes a color already
     * resolved from a resource.
     */
    public void setEditorHintColor(int resId) {
        if (PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect, false, 24959, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.setEditorHintColor(resId);
    }

    public void setOnQuestImgClickListener(OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 24977, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null listener is ignored, so this method cannot remove a listener that was set
        // earlier.
        if (mQuestImg != null && clickListener != null) {
            mQuestImg.setOnClickListener(clickListener);
        }
    }

    public void setQuestImgVisibility(boolean visibility) {
        if (PatchProxy.proxy(new Object[]{new Byte(visibility ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24978, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null != mQuestImg) {
            mQuestImg.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /**
     * function for textview
     */
    private void setTextViewSingleLine() {
        // Single line with an end ellipsis, so a long value is cut at the right edge and ends in
        // an ellipsis instead of wrapping.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24981, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTextViewValue(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 24980, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null text leaves the current text in place.
        if (null == text) {
            return;
        }
        mTextView.setText(text);
    }

    public void setTextViewVisible(boolean bIsVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(bIsVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24979, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The two views are toggled in opposite directions, so exactly one of the text view and
        // the editor is VISIBLE after this call.
        mTextView.setVisibility((bIsVisible) ? VISIBLE : GONE);
        payEditText.setVisibility((bIsVisible) ? GONE : VISIBLE);
    }

    public void setTextViewStyle(int resStyle) {
        if (PatchProxy.proxy(new Object[]{resStyle}, this, changeQuickRedirect, false, 24982, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTextView.setTextAppearance(this.getContext(), resStyle);
    }

    /**
     * Changes the gravity of the read-only text view only, not of the editor.
     */
    public void setValueGravity(int gravity) {
        if (PatchProxy.proxy(new Object[]{gravity}, this, changeQuickRedirect, false, 24983, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTextView.setGravity(gravity);
    }


    public void setTitleStyle(int resStyleId) {
        if (PatchProxy.proxy(new Object[]{resStyleId}, this, changeQuickRedirect, false, 24986, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mTitleTextView != null) {
            mTitleTextView.setTextAppearance(getContext(), resStyleId);
        }
    }

    /**
     * The listener goes on the inner EditText, not on the PayEditText wrapper.
     */
    public void setEditTextClickListener(OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 24999, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mEditText.setOnClickListener(clickListener);
    }

    /**
     * Restyles the icons from a view model and does nothing for null. The arrow is recolored only
     * when isShown is true, which requires it and all its ancestors to be visible and attached.
     * The question image's layout is rebuilt around the hotspot size, and the editor's clear icon
     * gets the same color and hotspot.
     */
    public void setIconStyle(IconHelpViewModel viewModel) {
        if (PatchProxy.proxy(new Object[]{viewModel}, this, changeQuickRedirect, false, 24994, new Class[]{IconHelpViewModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        if (mArrow != null && mArrow.isShown()) {
            mArrow.setSvgPaintColor(viewModel.getColor());
            mArrow.setSvgSrc(R.raw.pay_btn_arrow_gray_right_svg, getContext());
        }
        // Padding needed to center the 16dp icon in a square hotspot: with a 24dp hotspot, padding
        // is 8dp and each side gets 4dp.
        int padding = viewModel.getHotspotSize() - ViewUtil.INSTANCE.dp2px(16);
        if (mQuestImg != null) {
            // New params replace the ones from setupChildViews, so the 10dp left margin is dropped
            // while the right alignment, vertical centering and 1dp right margin are set again.
            LayoutParams questParams = new RelativeLayout.LayoutParams(viewModel.getHotspotSize(), viewModel.getHotspotSize());
            questParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            questParams.addRule(RelativeLayout.CENTER_VERTICAL);
            questParams.rightMargin = (int) getResources().getDimension(R.dimen.DP_1);
            mQuestImg.setSvgPaintColor(viewModel.getColor());
            mQuestImg.setSvgSrc(R.raw.pay_fast_discount_icon_info, getContext());
            mQuestImg.setLayoutParams(questParams);
            mQuestImg.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
            // Clears any touch listener set on the question image; click listeners are kept.
            mQuestImg.setOnTouchListener(null);
            if (mLinearEditInfoBar != null) {
                // Edits the row's existing params object in place without calling setLayoutParams,
                // so the change shows on the next layout pass.
                LayoutParams linearParams = (LayoutParams) mLinearEditInfoBar.getLayoutParams();
                linearParams.addRule(LEFT_OF, questImageId);
            }
        }
        if (payEditText != null) {
            // Both branches pass the same size, icon size, color and hotspot and differ only in
            // the boolean, which follows viewModel.getDoubleIcon().
            if (viewModel.getDoubleIcon()) {
                payEditText.setClearIconStyleVersionB(ViewUtil.INSTANCE.dp2px(36), ViewUtil.INSTANCE.dp2px(12), viewModel.getColor(), true, viewModel.getHotspotSize());
            } else {
                payEditText.setClearIconStyleVersionB(ViewUtil.INSTANCE.dp2px(36), ViewUtil.INSTANCE.dp2px(12), viewModel.getColor(), false, viewModel.getHotspotSize());
            }
        }
    }

    /**
     * Shows or hides the arrow, creating it on first use with the gray right-pointing icon, 12dp
     * square and centered vertically at the right.
     */
    public void setHasArrow(boolean bhasArrow) {
        if (PatchProxy.proxy(new Object[]{new Byte(bhasArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24941, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Creation happens only when an arrow is asked for and none exists yet, so whichever of
        // the three setHasArrow variants runs first decides the arrow's icon, color and gravity.
        if (bhasArrow && null == mArrow) {
            mArrow = new SVGImageView(this.getContext());
            mArrow.setSvgPaintColor(getResources().getColor(R.color.pay_btn_arrow_gray));
            mArrow.setSvgSrc(R.raw.pay_btn_arrow_gray_right_svg, this.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.DP_12), (int) getResources().getDimension(R.dimen.DP_12));
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            mLinearEditInfoBar.addView(mArrow, layoutParams);
        }
        // Hiding before any arrow was created does nothing, since mArrow is still null.
        if (null != mArrow) {
            mArrow.setVisibility(bhasArrow ? VISIBLE : GONE);
        }
    }

    /**
     * Same lazy pattern as setHasArrow, with a light gray common arrow icon; if the arrow already
     * exists, only its visibility changes, not its look.
     */
    public void setHasArrowWithCenterVertical(boolean bhasArrow) {
        if (PatchProxy.proxy(new Object[]{new Byte(bhasArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24997, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (bhasArrow && null == mArrow) {
            mArrow = new SVGImageView(this.getContext());
            mArrow.setSvgPaintColor(PayResourcesUtil.INSTANCE.getColor(R.color.pay_color_cccccc));
            mArrow.setSvgSrc(R.raw.pay_common_icon_arrow, this.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.DP_12), (int) getResources().getDimension(R.dimen.DP_12));
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            mLinearEditInfoBar.addView(mArrow, layoutParams);
        }
        if (null != mArrow) {
            mArrow.setVisibility(bhasArrow ? VISIBLE : GONE);
        }
    }

    /**
     * Bottom-aligned arrow variant, 3dp above the bottom edge and matching the layout used by
     * setLinearEditInfoBarMatch; an existing arrow keeps its old style and placement.
     */
    public void setHasArrowWithBottom(boolean bhasArrow) {
        if (PatchProxy.proxy(new Object[]{new Byte(bhasArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24996, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (bhasArrow && null == mArrow) {
            mArrow = new SVGImageView(this.getContext());
            mArrow.setSvgPaintColor(Color.LTGRAY);
            mArrow.setSvgSrc(R.raw.pay_common_icon_arrow, this.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.DP_12), (int) getResources().getDimension(R.dimen.DP_12));
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            layoutParams.bottomMargin = ViewUtil.INSTANCE.dp2px(3);
            mLinearEditInfoBar.addView(mArrow, layoutParams);
        }
        if (null != mArrow) {
            mArrow.setVisibility(bhasArrow ? VISIBLE : GONE);
        }
    }

    public void setSelection(int i) {
        if (PatchProxy.proxy(new Object[]{i}, this, changeQuickRedirect, false, 24966, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.setSelection(i);
    }

    /**
     * Each call adds another PayDateTypeTextWatcher, while the key listener set first replaces any
     * earlier one, so repeated calls stack watchers but not key listeners.
     */
    public void setupWithDateType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24942, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setOnKeyListenerWithDateType();
        mEditText.addTextChangedListener(
                new PayDateTypeTextWatcher(mEditText));
    }

    public void setOnKeyListenerWithDateType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Replaces any key listener on the inner EditText, since a View holds only one.
        mEditText.setOnKeyListener(new OnKeyListener() {
                                       public static ChangeQuickRedirect changeQuickRedirect;

                                       @Override
                                       public boolean onKey(View v, int keyCode, KeyEvent event) {
                                           PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 25002, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                                           if (proxy.isSupported) {
                                               return (boolean) proxy.result;
                                           }
                                           // Handles only the key-down of DEL; the key-up and
                                           // every other key return false, so the EditText treats
                                           // them as usual.
                                           if (keyCode == KeyEvent.KEYCODE_DEL) {
                                               if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                                   // At exactly three characters, one DEL press cuts
                                                   // the text to its first character, so "ABC" becomes
                                                   // "A" with the cursor after it; any other length
                                                   // falls through to normal deletion.
                                                   if (PayEditableInfoBar.getInnerEditText(PayEditableInfoBar.this).getText().length() == 3) {
                                                       PayEditableInfoBar.getInnerEditText(PayEditableInfoBar.this).setText(PayEditableInfoBar.getInnerEditText(PayEditableInfoBar.this).getText().subSequence(0, 1));
                                                       PayEditableInfoBar.getInnerEditText(PayEditableInfoBar.this).setSelection(1);
                                                       // Returning true consumes the key, so the EditText
                                                       // does not also delete a character from the
                                                       // shortened text.
                                                       return true;
                                                   }

                                               }
                                           }
                                           return false;
                                       }
                                   }

        );
    }

    /**
     * Function for set wigth for left
     */
    public void setLabelWidth(int width) {
        // Gives the title a fixed pixel width; the visible value view, the text view checked
        // first, then the editor, gets width 0 and weight 1 to fill the rest. If neither is
        // visible, only the title changes. The width set here is what onInterceptTouchEvent uses
        // as the title's right edge.
        if (PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 24974, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayout.LayoutParams titleLayoutParmas = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        getTitleTextView().setLayoutParams(titleLayoutParmas);
        LinearLayout.LayoutParams layoutParmas = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        // The params object is built once but applied to only one of the two value views, chosen
        // by the visibility they have right now.
        if (mTextView.getVisibility() == View.VISIBLE) {
            mTextView.setLayoutParams(layoutParmas);
        } else if (payEditText.getVisibility() == View.VISIBLE) {
            payEditText.setLayoutParams(layoutParmas);
        }
    }

    /**
     * Function for set wigth for left
     */
    public void setLabelWidthByLine(int width) {
        // Same as setLabelWidth except that the value view wraps its height instead of matching
        // the row height.
        if (PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 24975, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayout.LayoutParams titleLayoutParmas = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        getTitleTextView().setLayoutParams(titleLayoutParmas);
        LinearLayout.LayoutParams layoutParmas = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        if (mTextView.getVisibility() == View.VISIBLE) {
            mTextView.setLayoutParams(layoutParmas);
        } else if (payEditText.getVisibility() == View.VISIBLE) {
            payEditText.setLayoutParams(layoutParmas);
        }
    }

    /**
     * Not an override of View.setLayoutParams; it splits the row width between title and editor by
     * weight, for example 1 and 2 give the title one third and the editor two thirds of the width
     * left after fixed-size children. The title width goes back to 0, so onInterceptTouchEvent no
     * longer sends title taps for touches at non-negative X.
     */
    public void setLayoutParams(float wt, float we) {
        if (PatchProxy.proxy(new Object[]{new Float(wt), new Float(we)}, this, changeQuickRedirect, false, 24976, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayout.LayoutParams titleLayoutParmas = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, wt);
        getTitleTextView().setLayoutParams(titleLayoutParmas);
        LinearLayout.LayoutParams layoutParmas = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, we);
        payEditText.setLayoutParams(layoutParmas);
    }

    /**
     * True only when an arrow exists and its own visibility is VISIBLE; it does not check the
     * parent.
     */
    public boolean hasArrow() {
        return null != mArrow && mArrow.getVisibility() == VISIBLE;
    }

    /**
     * The three overloads forward to the matching PayEditText overloads unchanged.
     */
    public void setCtripKeyboard(boolean needKeyboard) {
        if (PatchProxy.proxy(new Object[]{new Byte(needKeyboard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24967, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.setCtripKeyboard(needKeyboard);
    }

    public void setCtripKeyboard(boolean needKeyboard, View keyBoardRootView) {
        if (PatchProxy.proxy(new Object[]{new Byte(needKeyboard ? (byte) 1 : (byte) 0), keyBoardRootView}, this, changeQuickRedirect, false, 24968, new Class[]{Boolean.TYPE, View.class}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.setCtripKeyboard(needKeyboard, keyBoardRootView);
    }

    public void setCtripKeyboard(boolean needKeyboard, int inputType, View keyBoardRootView) {
        if (PatchProxy.proxy(new Object[]{new Byte(needKeyboard ? (byte) 1 : (byte) 0), new Integer(inputType), keyBoardRootView}, this, changeQuickRedirect, false, 24969, new Class[]{Boolean.TYPE, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.setCtripKeyboard(needKeyboard, inputType, keyBoardRootView);
    }

    /**
     * Removes whatever focus-change listener the inner EditText currently has.
     */
    public void setClearFocusChangeListenerNull() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24965, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.payEditText.getmEditText().setOnFocusChangeListener(
                null);
    }

    /**
     * Plain setter with no PatchProxy check; takes effect on the next touch event.
     */
    public void setIsNeedIntercept(boolean isNeedIntercept) {
        this.isNeedIntercept = isNeedIntercept;
    }

    /**
     * Lets taps on the title area focus the editor: an ACTION_DOWN left of the title's width is
     * moved into the editor's coordinates and sent to it directly, and false is returned so the
     * children still receive the gesture as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24973, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Intercepting everything sends the whole gesture to this bar's own onTouchEvent.
        if (isNeedIntercept) {
            return true;
        }
        // Reads the title width from its params, which is 0 unless setLabelWidth or
        // setLabelWidthByLine set a fixed width, so the redirect below is off by default.
        int left = ((LinearLayout.LayoutParams) getTitleTextView().getLayoutParams()).width;
        // Only the down event is moved; move and up events of the same gesture go through the
        // normal path.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < left) {
            float eventX = event.getX();
            // Shifts the touch into the editor's span: with a 300px label, a tap at x=120 and an
            // editor spanning 310 to 900, eventX becomes 430. If the sum passes the right edge, it
            // is clamped to it, so eventX never goes beyond 900.
            eventX = payEditText.getLeft() + eventX;
            if (eventX > payEditText.getRight()) {
                eventX = payEditText.getRight();
            }
            // The same MotionEvent instance is changed in place, so later handling of this event
            // in this dispatch sees the moved X.
            event.setLocation(eventX, event.getY());
            payEditText.dispatchTouchEvent(event);
            return false;
        }
        // Touches outside the title area, and every non-down event, fall back to RelativeLayout's
        // default, which does not intercept.
        return super.onInterceptTouchEvent(event);
    }

    public void showCtripKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        payEditText.showCtripKeyboard();
    }

    /**
     * The show call is posted to the editor's message queue and runs on the UI thread after the
     * given delay in milliseconds.
     */
    public void showCtripKeyboardDelayed(long delayMillis) {
        if (PatchProxy.proxy(new Object[]{new Long(delayMillis)}, this, changeQuickRedirect, false, 24972, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25003, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                payEditText.showCtripKeyboard();
            }
        }, delayMillis);
    }

    public void hideCtripKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        payEditText.hideCtripKeyboard();
    }

    /**
     * Delegates to PayEditText's own max-length handling, while setEditMaxLength installs a
     * LengthFilter directly; nothing happens when payEditText is null.
     */
    public void setMaxLength(int nMaxLength) {
        if (PatchProxy.proxy(new Object[]{new Integer(nMaxLength)}, this, changeQuickRedirect, false, 24961, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (payEditText != null) {
            payEditText.setInputMaxLength(nMaxLength);
        }
    }

    public void removeEditorWatchListener(TextWatcher mTextWatcher) {
        if (PatchProxy.proxy(new Object[]{mTextWatcher}, this, changeQuickRedirect, false, 24960, new Class[]{TextWatcher.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null watcher is ignored.
        if (null != mTextWatcher) {
            payEditText.removeEditorWatchListener(mTextWatcher);
        }
    }

    /**
     * 设置多行
     */
    public void setMoreLine() {
        // Turning off single-line and horizontal scrolling lets long input wrap across lines
        // inside the EditText.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24989, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (payEditText != null) {
            payEditText.getmEditText().setSingleLine(false);
            payEditText.getmEditText().setHorizontallyScrolling(false);
        }
    }

    /**
     * Switches the row to a bottom-aligned layout: the row fills the bar's height while staying
     * left of the question image, and the title, editor and text view stick their content to the
     * bottom. An existing arrow moves to the bottom right with a 3dp margin.
     */
    public void setLinearEditInfoBarMatch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mLinearEditInfoBar == null) return;

        // The row's params are changed in place and then set again, which asks for a new layout
        // pass.
        LayoutParams params = (LayoutParams) mLinearEditInfoBar.getLayoutParams();
        if (params != null) {
            params.height = LayoutParams.MATCH_PARENT;
            params.addRule(LEFT_OF, questImageId);
        }

        mLinearEditInfoBar.setLayoutParams(params);

        if (null != mTitleTextView) {
            mTitleTextView.setGravity(Gravity.BOTTOM);
            // Those casts depend on the title and editor having been added to the LinearLayout
            // row, which setupChildViews does.
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mTitleTextView.getLayoutParams();
            titleParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mTitleTextView.setLayoutParams(titleParams);
        }

        if (payEditText != null) {
            payEditText.setGravity(Gravity.BOTTOM);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) payEditText.getLayoutParams();
            contentParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            payEditText.setLayoutParams(contentParams);
            payEditText.setEditTextMatch();
        }

        if (null != mArrow) {
            // Changes only an arrow that already exists; an arrow created later by setHasArrow
            // still gets vertical centering.
            LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) mArrow.getLayoutParams();
            arrowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            arrowParams.bottomMargin = ViewUtil.INSTANCE.dp2px(3);
            mArrow.setLayoutParams(arrowParams);
        }

        if (null != mTextView) {
            mTextView.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Replaces the row's params with a 50dp-high, full-width block pinned to the bar's bottom;
     * because the params are new, the LEFT_OF rule toward the question image and the vertical
     * centering are no longer set.
     */
    public void setLinearItemBottomMargin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mLinearEditInfoBar != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.DP_50));
            params.addRule(ALIGN_PARENT_BOTTOM);
            mLinearEditInfoBar.setLayoutParams(params);
        }

    }

    /**
     * Replaces the row's params with full width and wrapped height, using a 50dp minimum height
     * instead of a fixed one; the earlier rules such as LEFT_OF are no longer set.
     */
    public void setLinearItemBottomMarginB() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24993, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mLinearEditInfoBar != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mLinearEditInfoBar.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.DP_50));
            mLinearEditInfoBar.setLayoutParams(params);
        }

    }

    /**
     * Sets the minimum number of lines of the inner EditText, so the editor is at least that tall
     * even when empty.
     */
    public void setChildLayoutMoreLine(int lineMore) {
        if (PatchProxy.proxy(new Object[]{new Integer(lineMore)}, this, changeQuickRedirect, false, 24987, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (payEditText != null) {
            payEditText.getmEditText().setMinLines(lineMore);
        }
    }

    /**
     * Top-aligned multi-line layout: the editor text starts at the left, the row's children sit at
     * the top, and the row gets 7dp top and bottom margins. The row's existing params are edited,
     * so the LEFT_OF rule stays.
     */
    public void setChildLayoutMargin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24988, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        payEditText.getmEditText().setGravity(Gravity.LEFT);
        mLinearEditInfoBar.setGravity(Gravity.TOP);
        LayoutParams params = (RelativeLayout.LayoutParams) mLinearEditInfoBar.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.DP_7);
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.DP_7);
        mLinearEditInfoBar.setLayoutParams(params);
    }

    public void showClearButton(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24964, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.showClearButton(isShow);
    }

    /**
     * Hides the editor's clear icon before the normal focus clearing, so it does not stay visible
     * on a field without focus.
     */
    @Override
    public void clearFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View iconView;
        // Looks the icon up by PayEditText.clearIconId inside payEditText; if no view has that id,
        // only focus is cleared.
        if (null != payEditText) {
            iconView = payEditText.findViewById(PayEditText.clearIconId);
            if (iconView != null) {
                iconView.setVisibility(GONE);
            }
        }
        // Calls the RelativeLayout behavior last, after the icon is hidden.
        super.clearFocus();
    }

    /**
     * Clears focus from the bar and from the inner EditText, then makes the EditText unfocusable
     * in both touch and non-touch mode. It stays unfocusable until something sets it focusable
     * again.
     */
    public void clearEditFource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24991, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (payEditText != null) {
            // This call goes through the overridden clearFocus above, so the clear icon is hidden
            // as well.
            clearFocus();
            payEditText.getmEditText().clearFocus();
            payEditText.getmEditText().setFocusable(false);
            payEditText.getmEditText().setFocusableInTouchMode(false);
        }
    }

    /**
     * Asks payEditText each time for its EditText rather than returning the cached mEditText.
     */
    public EditText getmEditText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24962, new Class[0], EditText.class);
        return proxy.isSupported ? (EditText) proxy.result : payEditText.getmEditText();
    }

    /**
     * Installs a single LengthFilter through PayEditText.setEditorFilters, the same path
     * setupChildViews uses for the XML max length.
     */
    public void setEditMaxLength(int maxLength) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxLength)}, this, changeQuickRedirect, false, 24985, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (payEditText != null) {
            payEditText.setEditorFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Despite the parameter name, any IME options value is forwarded to the inner EditText
     * unchanged.
     */
    public void setImeOptions(int imeActionNext) {
        if (PatchProxy.proxy(new Object[]{new Integer(imeActionNext)}, this, changeQuickRedirect, false, 24990, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (payEditText != null) {
            payEditText.getmEditText().setImeOptions(imeActionNext);
        }
    }

    /**
     * Forwards a style resource to payEditText; the nEditStyle field read from XML is not updated.
     */
    public void setEditTextStyle(int nEditStyle) {
        if (PatchProxy.proxy(new Object[]{new Integer(nEditStyle)}, this, changeQuickRedirect, false, 24984, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (payEditText != null) {
            payEditText.setEditTextStyle(nEditStyle);
        }
    }

    /**
     * Registers the clean-button callback on payEditText; how and when PayEditText calls it is
     * decided there.
     */
    public void setOnClearClickListener(PayEditText.OnCleanButtonClickListerner cleanButtonClickListerner) {
        if (PatchProxy.proxy(new Object[]{cleanButtonClickListerner}, this, changeQuickRedirect, false, 25001, new Class[]{PayEditText.OnCleanButtonClickListerner.class}, Void.TYPE).isSupported) {
            return;
        }
        payEditText.setmOnCleanClickListener(cleanButtonClickListerner);
    }
}
