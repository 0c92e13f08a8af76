/*
 * Full-width dialog anchored to the bottom for entering text, which reports the result through
 * Callback when the finish view is tapped. setText stores a default that onStart copies into the
 * EditText once and then discards, so later shows start empty unless setText is called again.
 * onDone always hands the callback a white CTImageEditText, with null text when the input is
 * empty, and then dismisses the dialog.
 */
package ctrip.business.pic.edit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import ctrip.android.commoncomponent.R;
import ctrip.base.commoncomponent.language.ComponentLanguageData;
import ctrip.base.commoncomponent.language.ComponentLanguageManager;
import ctrip.foundation.util.StringUtil;

public class CTImageEditTextEditDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "BaseImageTextEditDialog";

    private CTImageEditTextEditDialog.Callback mCallback;
    private EditText mEditText;
    private CTImageEditText mDefaultText;

    public CTImageEditTextEditDialog(Context context, CTImageEditTextEditDialog.Callback callback) {
        super(context, R.style.ImageEditTextDialog);
        // The content is set in the constructor, so the findViewById calls in onCreate can find
        // the EditText and the finish button.
        setContentView(R.layout.edit_image_text_dialog);
        mCallback = callback;
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private void onDone() {
        final String text = mEditText.getText().toString();
        // With no callback set, tapping finish only dismisses the dialog.
        if (mCallback != null) {
            if (StringUtil.isNotEmpty(text)) {
                final CTImageEditText baseImageText = new CTImageEditText(text, Color.WHITE);
                mCallback.onText(baseImageText);
            } else {
                // Stores an empty default, so the next onStart clears the field and skips moving
                // the cursor.
                reset();
                final CTImageEditText baseImageTextEmpty = new CTImageEditText(null, Color.WHITE);
                mCallback.onText(baseImageTextEmpty);
            }
        }
        dismiss();
    }


    @Override
    public void onClick(View view) {
        final int i = view.getId();
        if (i == R.id.edit_img_text_dialog_finish) {
            onDone();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditText = (EditText) findViewById(R.id.edit_img_text_dialog_edittext);
        mEditText.setHint(ComponentLanguageManager.getLanguageText(ComponentLanguageData.getEditInputTextData()));
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        findViewById(R.id.edit_img_text_dialog_finish).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDefaultText != null) {
            mEditText.setText(mDefaultText.getText());
            if (!mDefaultText.isEmpty()) {
                // Places the cursor after the restored text so typing continues at the end.
                mEditText.setSelection(mEditText.length());
            }
            // Discarding the default makes it apply to a single show only.
            mDefaultText = null;
        } else {
            mEditText.setText("");
        }
    }

    public void reset() {
        setText(new CTImageEditText(null, Color.WHITE));
    }

    public void setText(CTImageEditText text) {
        mDefaultText = text;
    }


    public interface Callback {
        void onText(CTImageEditText text);
    }
}
