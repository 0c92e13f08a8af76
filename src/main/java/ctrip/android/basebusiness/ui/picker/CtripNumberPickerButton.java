/*
 * Passes the release of a + or - button to its IWheelPicker. A touch up or cancel, or a centre or
 * enter key up, calls cancelIncrement or cancelDecrement, chosen by whether the view id is
 * R.id.increment or R.id.decrement. The event still goes on to ImageButton's own handling
 * afterwards.
 */
package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import ctrip.android.basebusinessui.R;

/** The + or - button of a picker: releasing it ends the picker's held stepping. */
public class CtripNumberPickerButton extends ImageButton {
    private IWheelPicker numberPicker;

    public CtripNumberPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberPicker(IWheelPicker picker) {
        this.numberPicker = picker;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        cancelIfReleased(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        cancelIfReleased(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER);
        return super.onKeyUp(keyCode, event);
    }

    private void cancelIfReleased(boolean released) {
        // Nothing happens before setNumberPicker is called, or for a button with any other id.
        if (!released || numberPicker == null) {
            return;
        }
        if (getId() == R.id.increment) {
            numberPicker.cancelIncrement();
        } else if (getId() == R.id.decrement) {
            numberPicker.cancelDecrement();
        }
    }
}
