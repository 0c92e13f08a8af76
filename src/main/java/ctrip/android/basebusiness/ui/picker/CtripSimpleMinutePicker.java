/*
 * Number picker whose increment and decrement clicks step the value by ten instead of one; the
 * inherited changeCurrent clamps to the range and notifies listeners, while the inherited
 * long-press repeat still steps by one.
 */
package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ctrip.android.basebusinessui.R;

/**
 * A number picker whose buttons step the value by ten.
 */
public class CtripSimpleMinutePicker extends CtripSimpleNumberPicker {


	public CtripSimpleMinutePicker(Context context) {
		this(context, null);
	}


	public CtripSimpleMinutePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CtripSimpleMinutePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.increment) {
			// The step is clamped rather than rejected: with value 55 and maxValue 59, a click
			// sets 59.
			changeCurrent(value + 10);
		} else if (id == R.id.decrement) {
			changeCurrent(value - 10);
		} else if (id == R.id.timepicker_input) {
			if (!valueText.hasFocus()) {
				valueText.requestFocus();
			}
		}
	}


}
