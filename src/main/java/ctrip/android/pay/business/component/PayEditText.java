/*
 * Builds a single-line text field inside a RelativeLayout, with a round clear button pinned to its
 * right edge. An internal watcher keeps the button visible only while the field is enabled and
 * holds text. Tapping the button empties the field and then notifies the optional clean listener.
 * Most setters forward to the inner EditText, and the keyboard methods drive the system input
 * method for it. The constructor's call to setClearIconStyle is what adds the button to the
 * layout; later calls only restyle it.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The pay forms' text field: an EditText with a clear button at its right end that shows while
 * there is text. The app's own number keyboard is the system one here.
 */
public class PayEditText extends RelativeLayout {
    /**
     * Generated once when the class loads, so all instances share the same clear-button id.
     */
    public static final int clearIconId = View.generateViewId();

    /** Told when the clear button emptied the field. */
    public interface OnCleanButtonClickListerner {
        void onCleanButtonClick();
    }

    private final EditText mEditText;
    private final ImageView clearIcon;
    private OnCleanButtonClickListerner mOnCleanClickListener;
    /**
     * Stays -1 until setInputMaxLength stores the limit alongside the filter it installs.
     */
    private int maxLength = -1;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        // Removing the default background leaves the field's look to this container.
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        editParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mEditText, editParams);
        clearIcon = new ImageView(context);
        clearIcon.setId(clearIconId);
        // Starts hidden because the field starts empty; the watcher below and setEnabled decide
        // visibility from then on.
        clearIcon.setVisibility(GONE);
        clearIcon.setOnClickListener(v -> {
            // Emptying the text fires the watcher, which hides the button before the listener
            // hears of the clear.
            mEditText.setText("");
            if (mOnCleanClickListener != null) {
                mOnCleanClickListener.onCleanButtonClick();
            }
        });
        // Default look, in pixels: a 48 touch square, a 24 light-grey oval and no right margin.
        // This first call adds the icon to the layout.
        setClearIconStyle(48, 24, 0xFFCCCCCC, 0);
        mEditText.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(android.text.Editable s) {
                // For example, typing "1" into an enabled field shows the button, while text in a
                // disabled field leaves it hidden.
                showClearButton(s.length() > 0 && mEditText.isEnabled());
            }
        });
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public String getEditorText() {
        return mEditText.getText().toString();
    }

    public void setEditorText(String text) {
        mEditText.setText(text);
    }

    public void setEditorHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void setEditorHint(int resId) {
        mEditText.setHint(resId);
    }

    public void setEditorHintColor(int color) {
        mEditText.setHintTextColor(color);
    }

    public void setEditTextHintStyle(String hint, int styleId) {
        android.text.SpannableString span = new android.text.SpannableString(hint == null ? "" : hint);
        span.setSpan(new android.text.style.TextAppearanceSpan(getContext(), styleId), 0, span.length(), 0);
        mEditText.setHint(span);
    }

    public void setEditTextStyle(int styleId) {
        mEditText.setTextAppearance(styleId);
    }

    public void setEditTextMatch() {
        mEditText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setInputMaxLength(int length) {
        // Replaces every filter already on the field with this single length limit.
        maxLength = length;
        setEditorFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setEditorFilters(InputFilter[] filters) {
        // Replaces the whole filter array, so a later call drops a limit set by setInputMaxLength
        // unless the caller includes it.
        mEditText.setFilters(filters);
    }

    public void setEditorWatchListener(TextWatcher watcher) {
        // Adds rather than replaces, so each watcher stays until removeEditorWatchListener is
        // given the same instance.
        mEditText.addTextChangedListener(watcher);
    }

    public void removeEditorWatchListener(TextWatcher watcher) {
        mEditText.removeTextChangedListener(watcher);
    }

    public void setSelection(int index) {
        // Clamps to the text length: index 10 on a 4-character text selects position 4.
        mEditText.setSelection(Math.min(index, mEditText.length()));
    }

    public void setGravity(int gravity) {
        // Gravity goes to the inner field, not to this RelativeLayout, so it aligns the text
        // rather than the children.
        mEditText.setGravity(gravity);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
        // Rechecks the button, so disabling hides it at once and enabling a filled field shows it.
        showClearButton(enabled && mEditText.length() > 0);
    }

    public void setmOnCleanClickListener(OnCleanButtonClickListerner listener) {
        mOnCleanClickListener = listener;
    }

    public void showClearButton(boolean show) {
        // Callers can force the button either way; the next text change recomputes it.
        clearIcon.setVisibility(show ? VISIBLE : GONE);
    }

    /** Clear button of the given touch size and icon size, in the given colour, right margin rightPadding. */
    public void setClearIconStyle(int touchSize, int iconSize, int color, int rightPadding) {
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(color);
        mark.setSize(iconSize, iconSize);
        clearIcon.setImageDrawable(mark);
        clearIcon.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams params = new LayoutParams(touchSize, touchSize);
        // Pinned right and centred vertically; it is added after the full-size field, so it draws
        // on top of it.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = rightPadding;
        // Added only on the first call; later calls just swap layout params, so the button is
        // never added twice.
        if (clearIcon.getParent() == null) {
            addView(clearIcon, params);
        } else {
            clearIcon.setLayoutParams(params);
        }
    }

    /** Version B: the clear button sits left of an icon area (hasIcon) of width iconAreaWidth. */
    public void setClearIconStyleVersionB(int touchSize, int iconSize, int color, boolean hasIcon, int iconAreaWidth) {
        // For example, hasIcon with iconAreaWidth 60 gives a 60-pixel right margin; without an
        // icon the margin is 0.
        setClearIconStyle(touchSize, iconSize, color, hasIcon ? iconAreaWidth : 0);
    }

    public void setCtripKeyboard(boolean needKeyboard) {
        // Keeps the field's current input type.
        setCtripKeyboard(needKeyboard, mEditText.getInputType(), null);
    }

    public void setCtripKeyboard(boolean needKeyboard, View keyBoardRootView) {
        setCtripKeyboard(needKeyboard, mEditText.getInputType(), keyBoardRootView);
    }

    public void setCtripKeyboard(boolean needKeyboard, int inputType, View keyBoardRootView) {
        mEditText.setInputType(inputType);
        // Focus on the field may then raise the system soft keyboard.
        mEditText.setShowSoftInputOnFocus(true);
    }

    public void showCtripKeyboard() {
        // Focus comes first because the input method shows for the focused view.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, 0);
        }
    }

    public void hideCtripKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
