/*
 * Root layout of the input dialog: releasing the back key dismisses the dialog passed in, and
 * every other key event follows normal dispatch.
 */
package ctrip.base.ui.emoticonkeyboard.input;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/** The dialog's root: the back key closes the dialog. */
public class CTInputLinearLayout extends LinearLayout {

    private final CTInputPannelDialog dialog;

    public CTInputLinearLayout(Context context, CTInputPannelDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_UP dismisses, so one press closes the dialog once; with a null dialog, back
        // falls through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && dialog != null) {
            dialog.dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
