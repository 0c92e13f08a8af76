/*
 * Draws a text sticker as one centered, white, 18sp TextView that fills the view, and lets the
 * user retype it. Taps reach the edit dialog only while the base class's selected flag is set. The
 * dialog's text callback writes into the bound model's first text entry as well as the TextView,
 * and the base class's listener hears when the dialog shows and when it is dismissed.
 */
package ctrip.business.pic.edit.stickerv2.templates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import ctrip.business.pic.edit.CTImageEditText;
import ctrip.business.pic.edit.CTImageEditTextEditDialog;
import ctrip.business.pic.edit.resources.ResourceFileType;
import ctrip.business.pic.edit.resources.ResourceModel;
import ctrip.business.pic.edit.resources.download.ResourcesDownLoadManager;
import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;
import ctrip.business.pic.edit.stickerv2.model.StickerTextModeModel;

/**
 * A text sticker: its first text in its font (downloaded beforehand). A tap while it is selected
 * opens the text dialog; the new text replaces the sticker's.
 */
public class StickerText17TemplateView extends StickerTemplateBaseView {
    private final TextView textView;
    private CTImageEditTextEditDialog dialog;

    public StickerText17TemplateView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (selected) {
                openEditDialog();
            }
        });
    }

    @Override
    protected void bind(StickerItemModel data) {
        // With no texts, the view keeps whatever text and typeface it already had.
        if (data.getTexts() == null || data.getTexts().isEmpty()) {
            return;
        }
        StickerTextModeModel text = data.getTexts().get(0);
        textView.setText(text.getText());
        // A null font URL keeps the current typeface. A font file that can't be loaded, where
        // createFromFile throws a RuntimeException, falls back to the default typeface.
        if (text.getFontUrl() != null) {
            try {
                textView.setTypeface(Typeface.createFromFile(ResourcesDownLoadManager.getResourceFile(
                        new ResourceModel(ResourceFileType.TTF, text.getFontUrl()))));
            } catch (RuntimeException e) {
                textView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    public TextView getTextView() {
        return textView;
    }

    private void openEditDialog() {
        // Every tap builds a new dialog; the field only holds the latest one.
        dialog = new CTImageEditTextEditDialog(getContext(), text -> {
            if (text != null && data != null && data.getTexts() != null && !data.getTexts().isEmpty()) {
                // This changes the StickerTextModeModel held in the sticker's own list, so the
                // edit stays in the model and not only on screen.
                data.getTexts().get(0).setText(text.getText());
                textView.setText(text.getText());
            }
        });
        dialog.setOnDismissListener(d -> {
            if (templateViewListener != null) {
                templateViewListener.onEditDialogDismiss();
            }
        });
        dialog.show();
        // The dialog starts with the text now on screen, drawn in white.
        dialog.setText(new CTImageEditText(textView.getText().toString(), Color.WHITE));
        if (templateViewListener != null) {
            templateViewListener.onEditDialogShow();
        }
    }
}
