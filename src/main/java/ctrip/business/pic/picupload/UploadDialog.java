/*
 * Builds the dialog's layout in code and drives it by state number. Callers call showUploadDialog
 * once, then call setDialogState with counts as files finish. Results come back through the
 * CloseUpload listener, which may be set before or after the dialog is shown.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The upload progress dialog. State 1 shows "uploaded n/total" with a cancel button (closing the
 * upload), state 2 (all uploaded) closes it as succeeded, state 3 shows the failure with a close
 * button.
 */
public class UploadDialog {

    public interface CloseUpload {
        void onCloseDialog();

        void onDialogFailed();

        void onDialogSuccess();
    }

    private CloseUpload closeUpload;
    private Dialog dialog;
    private TextView message;
    private Button button;
    /**
     * Kept from showUploadDialog so later state-1 updates can print the count against it, for
     * example 3/5.
     */
    private int total;

    public void setmCloseUpload(CloseUpload closeUpload) {
        this.closeUpload = closeUpload;
    }

    public void showUploadDialog(Activity activity, int state, int total) {
        this.total = total;
        dialog = new Dialog(activity);
        // Back and outside taps don't close it; only the button or state 2 ends it.
        dialog.setCancelable(false);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(48, 48, 48, 24);
        message = new TextView(activity);
        button = new Button(activity);
        content.addView(message);
        content.addView(button);
        dialog.setContentView(content);
        // The first state-1 text always shows 0 of the total.
        setDialogState(state, 0);
        dialog.show();
    }

    public void setDialogState(int state, int count) {
        // Calls made before showUploadDialog do nothing.
        if (dialog == null) {
            return;
        }
        // State values other than 1, 2 and 3 change nothing.
        if (state == 1) {
            message.setText("正在上传 " + count + "/" + total);
            button.setText("取消");
            // Cancel only tells the listener; the dialog stays open until it is hidden.
            button.setOnClickListener(v -> {
                if (closeUpload != null) {
                    closeUpload.onCloseDialog();
                }
            });
        } else if (state == 2) {
            // The dialog is dismissed before the listener is told of success.
            hideDialog();
            if (closeUpload != null) {
                closeUpload.onDialogSuccess();
            }
        } else if (state == 3) {
            message.setText("上传失败");
            button.setText("关闭");
            button.setOnClickListener(v -> {
                hideDialog();
                if (closeUpload != null) {
                    closeUpload.onDialogFailed();
                }
            });
        }
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
