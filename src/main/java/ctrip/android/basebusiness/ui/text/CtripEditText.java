/*
 * Builds, in code, a horizontal row: a single-line EditText filling the width, followed by a clear
 * ImageView. updateClearButton recomputes the clear button's visibility and image on every text
 * change, focus change and showClearButton call. setCtripKeyboard and the show and hide methods
 * only set input types and drive the system input method. Callers that need more get the inner
 * EditText through getmEditText.
 */
package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardType;

/**
 * An input row: the EditText and a clear button (id 257) that shows while the field has focus
 * and text. The app keyboard is the system soft keyboard set to the input kind asked for.
 */
public class CtripEditText extends LinearLayout {

    public static final int CLEAR_BUTTON_ID = 257;

    private final EditText mEditText;
    private final ImageView clearButton;
    /**
     * Set by showClearButton; the field must also have focus and text for the button to show.
     */
    private boolean clearButtonEnabled = true;
    /**
     * Drawable ids for the focused and unfocused field; 0 keeps the image already shown.
     */
    private int cleanImgFocus;
    private int cleanImgUnFocus;

    public CtripEditText(Context context) {
        this(context, null);
    }

    public CtripEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clearButton = new ImageView(context);
        clearButton.setId(CLEAR_BUTTON_ID);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setVisibility(GONE);
        // Clearing the text fires the watcher below, which hides the button again.
        clearButton.setOnClickListener(v -> mEditText.setText(""));
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This watcher is added first, so it runs before any added later through
        // setEditorWatchListener.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        mEditText.setOnFocusChangeListener((v, hasFocus) -> updateClearButton());
    }

    private void updateClearButton() {
        // For example, focused with "ab" shows the button; focused but empty, or unfocused with
        // text, hides it.
        boolean show = clearButtonEnabled && mEditText.hasFocus() && mEditText.length() > 0;
        clearButton.setVisibility(show ? VISIBLE : GONE);
        int img = mEditText.hasFocus() ? cleanImgFocus : cleanImgUnFocus;
        if (img != 0) {
            clearButton.setImageResource(img);
        }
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

    public void setEditorHint(String hint) {
        mEditText.setHint(hint);
    }

    /** The hint colour, a colour value (CtripEditableInfoBar resolves its colour resource first). */
    public void setEditorHintColor(int color) {
        mEditText.setHintTextColor(color);
    }

    public void setEditorWatchListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void removeEditorWatchListener(TextWatcher watcher) {
        mEditText.removeTextChangedListener(watcher);
    }

    public void setEditorFilters(InputFilter[] filters) {
        mEditText.setFilters(filters);
    }

    public void setInputMaxLength(int maxLength) {
        // Replaces every filter, including any set by setEditorFilters, and setEditorFilters
        // likewise replaces this length filter.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setEditTextStyle(int style) {
        if (style != 0) {
            // 0 is taken as no style and ignored.
            mEditText.setTextAppearance(getContext(), style);
        }
    }

    public void setSelection(int index) {
        // Clamped to the text; with 4 characters, 10 becomes 4 and -1 becomes 0.
        mEditText.setSelection(Math.max(0, Math.min(index, mEditText.length())));
    }

    public void showClearButton(boolean show) {
        clearButtonEnabled = show;
        updateClearButton();
    }

    public void setCleanImg(int resId) {
        setCleanImg(resId, resId, resId);
    }

    public void setCleanImg(int normalImg, int focusImg, int unFocusImg) {
        // The normal image shows at once; the focus and unfocus images take over at the next
        // update.
        clearButton.setImageResource(normalImg);
        cleanImgFocus = focusImg;
        cleanImgUnFocus = unFocusImg;
    }

    public void setCtripKeyboard(boolean hasKeyBoard) {
        setCtripKeyboard(hasKeyBoard, CtripKeyboardType.NUMBER, null);
    }

    public void setCtripKeyboard(boolean hasKeyBoard, View inputFooter) {
        setCtripKeyboard(hasKeyBoard, CtripKeyboardType.NUMBER, inputFooter);
    }

    /** ID-card input takes digits and X; number input takes digits only. */
    public void setCtripKeyboard(boolean hasKeyBoard, CtripKeyboardType keyboardType, View inputFooter) {
        // false leaves the input type as it is.
        if (!hasKeyBoard) {
            return;
        }
        if (keyboardType == CtripKeyboardType.IDCARD) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            // Only these characters are accepted, with capital letters requested for the X.
            mEditText.setKeyListener(android.text.method.DigitsKeyListener.getInstance("0123456789Xx"));
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setCtripKeyboard(boolean hasKeyBoard, int inputMode, View inputFooter) {
        if (hasKeyBoard) {
            mEditText.setInputType(inputMode);
        }
    }

    public void showCtripKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so that the input method targets this field.
        mEditText.requestFocus();
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideCtripKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token; flags 0 hides the keyboard with no extra condition.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
