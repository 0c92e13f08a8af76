/*
 * Shows a phone-number field as a titled row: a label on the left, an input box to its right, and
 * an optional action text on the far right that can be swapped for a small spinner. init builds
 * the views, then setEditTextEnable picks the mode. When enabled, a text watcher regroups typed
 * digits as 3-4-rest. When disabled, setEditTextValue shows a starred copy and keeps the plain
 * number in realPhoneNumber, which getEditTextValue returns. updateLayoutParams switches the row
 * to a second, vertically centred layout. showProgressVersionB and dissmissProgress toggle the
 * spinner and whether the action text can be clicked.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.utils.EditTextUtil;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtil;
import ctrip.android.pay.foundation.util.ViewUtil;
import ctrip.foundation.util.NetworkStateUtil;

public class PayPhoneView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTvTitle;
    private RelativeLayout mRelativeLayout = null;
    /**
     * Shared scratch slot for layout params, reassigned before each addView or setLayoutParams
     * call, so a value left here by one method is never reused by another.
     */
    private RelativeLayout.LayoutParams mParams = null;
    public PayEditText payEditText = null;
    public TextView rightTextView = null;
    private ImageView mDolphinProgress;
    private AnimationDrawable mAnimation;
    private ProgressBar mProgressBar;
    /**
     * Kept even while the box is editable, but only read back by getEditTextValue when the box is
     * disabled.
     */
    private String realPhoneNumber = ""; // 真实的手机号

    /**
     * Builds the child views only when attributes are given, so the attribute-less path below
     * leaves payEditText, mTvTitle and mRelativeLayout null; the null checks in most setters let
     * the view survive that case.
     */
    public PayPhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PayPhoneView);
            init(array.getString(R.styleable.PayPhoneView_phoneViewtitle));
            array.recycle();
        }
    }

    public PayPhoneView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Builds the child views directly from the given title, with no XML attributes involved.
     */
    public PayPhoneView(Context context, String title) {
        super(context);
        init(title);
    }

    public PayPhoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attached only by setEditTextEnable(true, true). Strips every space, then regroups the
     * digits, e.g. "13812345678" becomes "138 1234 5678" and "13812" becomes "138 12".
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 25061, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, void.class).isSupported) {
                return;
            }
            String str = s.toString().replace(" ", "");
            // Three or fewer digits are left ungrouped; above seven a second space goes after the
            // seventh digit.
            if (str.length() > 7) {
                str = str.substring(0, 3) + " " +
                        str.substring(3, 7) + " " +
                        str.substring(7, str.length());
            } else if (str.length() > 3) {
                str = str.substring(0, 3) + " " +
                        str.substring(3, str.length());
            }
            // An empty result is not written back, so clearing the box does not re-enter
            // setEditorText.
            if (payEditText != null && !TextUtils.isEmpty(str)) {
                // The listener is detached while the text is rewritten because setEditorText fires
                // onTextChanged again and would recurse without this; it is re-attached afterwards
                // and the cursor is moved to the end.
                payEditText.getmEditText().removeTextChangedListener(mTextWatcher);
                payEditText.setEditorText(str);
                payEditText.setSelection(payEditText.getEditorText().length());
                payEditText.getmEditText().addTextChangedListener(mTextWatcher);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void init(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 25037, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // The outer row is fixed at the DP_50 height; the inner RelativeLayout created next holds
        // every child.
        mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.DP_50));
        setLayoutParams(mParams);
        mRelativeLayout = new RelativeLayout(getContext());
        // The title runs first because it assigns pay_phone_title_view_id, which the edit box's
        // RIGHT_OF rule refers to.
        initTitle(title);

        initEditText();
        // The inner container fills the row and is attached last, after both children are in it.
        mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mRelativeLayout, mParams);
    }

    private void initEditText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25039, new Class[0], void.class).isSupported) {
            return;
        }
        payEditText = new PayEditText(getContext());
        // Starts disabled and not clickable; setEditTextEnable is the only shown path that turns
        // it on.
        payEditText.setEnabled(false);
        payEditText.setClickable(false);
        payEditText.setEditTextHintStyle(getResources().getString(R.string.pay_phone_hint), R.style.pay_16_cccccc);
        payEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        payEditText.setEditTextStyle(R.style.pay_text_16_000000);
        payEditText.setBackgroundResource(0);
        // 13 characters allows 11 digits plus the two spaces the watcher inserts.
        payEditText.setInputMaxLength(13);

        mParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.RIGHT_OF, R.id.pay_phone_title_view_id);
        mRelativeLayout.addView(payEditText, mParams);

        payEditText.setClearIconStyle(ViewUtil.INSTANCE.dp2px(42), ViewUtil.INSTANCE.dp2px(16), Color.LTGRAY, 80);
        payEditText.setEditTextMatch();
    }

    private void initTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 25038, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        mTvTitle = new TextView(getContext());

        mTvTitle.setTextAppearance(getContext(), R.style.pay_16_666666);
        // This id is the anchor for the edit box in both the initial layout and
        // updateLayoutParams.
        mTvTitle.setId(R.id.pay_phone_title_view_id);
        mTvTitle.setText(title);
        mTvTitle.setGravity(Gravity.BOTTOM);
        mParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.DP_88), ViewGroup.LayoutParams.MATCH_PARENT);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRelativeLayout.addView(mTvTitle, mParams);


    }

    private String showPhoneNO(String phoneNumber) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 25054, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty input gives an empty string, as does an empty masked result.
        if (TextUtils.isEmpty(phoneNumber))
            return "";
        // 加星号去掉了空格，手动加上
        String strinPhoneString = EditTextUtil.showStarForPhoneNO(phoneNumber);
        if (TextUtils.isEmpty(strinPhoneString))
            return "";
        StringBuilder sb = new StringBuilder(strinPhoneString);
        // The second insert index counts the space just added, so the groups come out 3, 4 and the
        // rest. The masked string must have at least 7 characters, or StringBuilder.insert throws.
        sb.insert(3, " ");
        sb.insert(8, " ");// 前三位和后四位之间加上空格
        return sb.toString();
    }

    public void addDivideLine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25058, new Class[0], void.class).isSupported) {
            return;
        }
        RelativeLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // A 1px line pinned to the row bottom; each call adds another view, and updateLayoutParams
        // calls it every time it runs.
        View divideline = new View(getContext());
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divideline.setBackgroundColor(PayResourcesUtil.INSTANCE.getColor(R.color.pay_color_eeeeee));
        divideline.setLayoutParams(lp);
        addView(divideline);
    }

    /**
     * 清除EditText的内容
     */
    public void clearEditText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25049, new Class[0], void.class).isSupported) {
            return;
        }
        if (payEditText != null)
            payEditText.setEditorText("");
    }

    /**
     * Undoes showProgressVersionB: hides the spinner and makes the action text clickable again. It
     * does not make that text visible, so callers call setRightTvVisibility(true) if it should
     * show again.
     */
    public void dissmissProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25056, new Class[0], void.class).isSupported) {
            return;
        }
        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.stop();
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mDolphinProgress != null) {
            mDolphinProgress.setVisibility(View.GONE);
        }
        if (rightTextView != null)
            rightTextView.setClickable(true);
    }

    public String getEditTextValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25041, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With no edit box built, the result is an empty string.
        if (payEditText != null) {
            //如果设置不可编辑，是拿真实手机号走的（掩码的东东干扰editview的text）
            if (!payEditText.getmEditText().isEnabled())
                return realPhoneNumber;
            else
                return payEditText.getEditorText();
        }
        return "";
    }

    public PayEditText getPayEditText() {
        return payEditText;
    }

    public EditText getmEditText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25042, new Class[0], EditText.class);
        if (result.isSupported) {
            return (EditText) result.result;
        }
        // No null check here: calling this before init has built payEditText throws
        // NullPointerException.
        return payEditText.getmEditText();
    }

    public boolean isEditTextEnable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25046, new Class[0], boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Reads the inner EditText's state, which is what setEditTextEnable changes; a missing
        // edit box counts as disabled.
        return payEditText != null ? payEditText.getmEditText().isEnabled() : false;
    }

    public void setEditTextClickListener(OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 25043, new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        // Unlike the other setters this does not check payEditText for null.
        payEditText.setOnClickListener(listener);
    }

    public void setEditTextEnable(boolean enabled, boolean changeValueOnDisable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), new Byte(changeValueOnDisable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25045, new Class[]{Boolean.TYPE, Boolean.TYPE}, void.class).isSupported) {
            return;
        }
        if (payEditText != null) {
            payEditText.getmEditText().setEnabled(enabled);
            payEditText.getmEditText().setClickable(enabled);
        }
        // The formatting watcher is attached only when both flags are true; disabling later does
        // not detach it.
        if (enabled && changeValueOnDisable && payEditText != null)
            payEditText.getmEditText().addTextChangedListener(mTextWatcher);
    }

    public void setEditTextHint(int resid) {
        if (PatchProxy.proxy(new Object[]{resid}, this, changeQuickRedirect, false, 25047, new Class[]{Integer.TYPE}, void.class).isSupported) {
            return;
        }
        if (payEditText != null)
            payEditText.setEditTextHintStyle(getResources().getString(resid), R.style.pay_16_cccccc);
    }


    public void setEditTextInputMaxLength(int length) {
        if (PatchProxy.proxy(new Object[]{length}, this, changeQuickRedirect, false, 25048, new Class[]{Integer.TYPE}, void.class).isSupported) {
            return;
        }
        if (payEditText != null)
            payEditText.setInputMaxLength(length);
    }

    public void setEditTextStyle(int wsId) {
        if (PatchProxy.proxy(new Object[]{wsId}, this, changeQuickRedirect, false, 25044, new Class[]{Integer.TYPE}, void.class).isSupported) {
            return;
        }
        if (payEditText != null && wsId != 0)
            payEditText.setEditTextStyle(wsId);
    }

    public void setEditTextValue(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 25040, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // The raw value is stored before the display choice, so getEditTextValue can return it in
        // either mode.
        realPhoneNumber = value;
        if (payEditText != null) {
            // The enabled state is read at call time, so setEditTextEnable must run first for the
            // value to show masked or plain as intended.
            if (!isEditTextEnable())
                payEditText.setEditorText(showPhoneNO(value));
            else
                payEditText.setEditorText(value);
        }
    }

    public void setRightText(boolean show, int resid) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Integer(resid)}, this, changeQuickRedirect, false, 25050, new Class[]{Boolean.TYPE, Integer.TYPE}, void.class).isSupported) {
            return;
        }
        // Needs the inner container from init; without it the call does nothing.
        if (mRelativeLayout == null)
            return;
        if (show) {
            // The action text is created once. Later calls only toggle visibility, so a different
            // resid on a later call does not change the text.
            if (rightTextView == null) {
                rightTextView = getRightTextView(resid);
                mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rightTextView.setPadding(0, 0, 0, ViewUtil.INSTANCE.dp2px(2));
                rightTextView.setGravity(Gravity.BOTTOM);
                mRelativeLayout.addView(rightTextView, mParams);
            } else {
                rightTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (rightTextView != null)
                rightTextView.setVisibility(View.GONE);
        }
    }

    public void setRightTextClickListener(final View.OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 25051, new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        // Has effect only after setRightText(true, ...) has created the action text; before that
        // the listener is dropped.
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25060, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    // With no network the tap shows a toast, logs the action text, and never
                    // reaches the caller's listener.
                    if (!NetworkStateUtil.checkNetworkState()) {
                        String strNoNet = getContext().getString(R.string.pay_no_network);
                        CommonUtil.showToast(strNoNet);
                        PayLogUtil.payLogDevTrace("o_pay_phoneView_rightTv_noNetwork", rightTextView.getText().toString());
                        return;
                    }
                    if (clickListener != null)
                        clickListener.onClick(v);
                }
            });
        }
    }

    public void setRightTvVisibility(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25055, new Class[]{Boolean.TYPE}, void.class).isSupported) {
            return;
        }
        if (rightTextView != null) {
            rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the string and the text style from resources onto any TextView, not just this row's
     * own views.
     */
    public void setTextAndAppearance(TextView tv, int resIdText, int styleId) {
        if (PatchProxy.proxy(new Object[]{tv, new Integer(resIdText), new Integer(styleId)}, this, changeQuickRedirect, false, 25053, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE}, void.class).isSupported) {
            return;
        }
        tv.setText(getResources().getString(resIdText));
        tv.setTextAppearance(getContext(), styleId);
    }

    public void showProgressVersionB() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25059, new Class[0], void.class).isSupported) {
            return;
        }
        // The spinner takes the action text's place on the right, so the text is hidden and,
        // further down, made unclickable until dissmissProgress.
        setRightTvVisibility(false);
        if (mProgressBar == null) {
            // Inflated once with no parent, then sized to 20dp by 20dp, centred vertically with a
            // 5dp right margin; later calls only make it visible again.
            mProgressBar = (ProgressBar) RelativeLayout.inflate(getContext(), R.layout.pay_progress_circle, null);
            mParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.DP_20),
                    getResources().getDimensionPixelOffset(R.dimen.DP_20));
            mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mParams.addRule(RelativeLayout.CENTER_VERTICAL);

            mParams.rightMargin = ViewUtil.INSTANCE.dp2px(5);
            mRelativeLayout.addView(mProgressBar, mParams);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (rightTextView != null) {
            rightTextView.setClickable(false);
        }
    }

    public void updateLayoutParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25057, new Class[0], void.class).isSupported) {
            return;
        }
        // Uses LinearLayout params, so this assumes the row sits in a LinearLayout; it also adds
        // 15dp side padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.INSTANCE.dp2px(50));
        setLayoutParams(params);
        setPadding(ViewUtil.INSTANCE.dp2px(15f), 0, ViewUtil.INSTANCE.dp2px(15f), 0);
        mRelativeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtil.INSTANCE.dp2px(50)));
        // The title widens to 100dp and is centred vertically instead of sitting at the bottom.
        LayoutParams titleparams = new LayoutParams(ViewUtil.INSTANCE.dp2px(100f), ViewGroup.LayoutParams.MATCH_PARENT);
        titleparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mTvTitle.setLayoutParams(titleparams);
        mTvTitle.setGravity(Gravity.CENTER_VERTICAL);


        LayoutParams editParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editParams.addRule(RelativeLayout.RIGHT_OF, R.id.pay_phone_title_view_id);
        payEditText.setLayoutParams(editParams);
        payEditText.getmEditText().setGravity(Gravity.CENTER_VERTICAL);
        // Restyles the clear icon for this layout with the cccccc colour.
        payEditText.setClearIconStyleVersionB(ViewUtil.INSTANCE.dp2px(36), ViewUtil.INSTANCE.dp2px(12), PayResourcesUtil.INSTANCE.getColor(R.color.pay_color_cccccc),
                false, ViewUtil.INSTANCE.dp2px(42f));

        if (rightTextView != null) {
            RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
            rightLp.rightMargin = ViewUtil.INSTANCE.dp2px(5);
            rightTextView.setPadding(0, 0, 0, ViewUtil.INSTANCE.dp2px(2));
            rightTextView.setGravity(Gravity.CENTER_VERTICAL);
            rightTextView.setLayoutParams(rightLp);
        }
        setBackgroundColor(PayResourcesUtil.INSTANCE.getColor(R.color.white));
        // Adds a bottom divider every time, so calling this twice stacks two lines.
        addDivideLine();
    }

    private TextView getRightTextView(int resid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 25052, new Class[]{Integer.TYPE}, TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        TextView tv = new TextView(getContext());
        // The id gives the action text a fixed identity inside the inner container.
        setTextAndAppearance(tv, resid, R.style.pay_text_13_0086F6);
        tv.setId(R.id.pay_phone_change_id);
        return tv;
    }
}
