package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusinessui.R;

/**
 * A number picker containing only the increment and decrement buttons and a text view.
 */
public class CtripSimpleNumberPicker extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, IWheelPicker {
	
	public int minValue;
	
	public int maxValue;
	
	public int value;
	
	public int previousValue;
	
	private boolean mIncrement;

	private boolean mDecrement;

	private CtripNumberPickerButton mIncrementButton;

	private CtripNumberPickerButton mDecrementButton;

	public final TextView valueText;

	private long mSpeed = 300;

	/**
	 * Repeats one step every mSpeed ms until a cancel call clears the flag. Increment wins if both
	 * flags are set.
	 */
	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (mIncrement) {
				changeCurrent(value + 1);
				mHandler.postDelayed(this, mSpeed);
			} else if (mDecrement) {
				changeCurrent(value - 1);
				mHandler.postDelayed(this, mSpeed);
			}
		}
	};
	
	private String[] mDisplayedValues;

	private String mAddinfo = "";

	private Formatter mFormatter;

	private OnChangedListener mListener;

	private final Handler mHandler;

	public static interface OnChangedListener {
		void onChanged(CtripSimpleNumberPicker picker, int oldValue, int newValue);
	}

	public interface Formatter {
		public String toString(int value);
	}

	public CtripSimpleNumberPicker(Context context) {
		this(context, null);
	}

	public CtripSimpleNumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CtripSimpleNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.common_simple_number_picker, this, true);

		mHandler = new Handler();
		
		// initialize increment button
		mIncrementButton = (CtripNumberPickerButton) findViewById(R.id.increment);
		mIncrementButton.setOnClickListener(this);
		mIncrementButton.setOnLongClickListener(this);
		mIncrementButton.setNumberPicker(this);

		// initialize decrement button
		mDecrementButton = (CtripNumberPickerButton) findViewById(R.id.decrement);
		mDecrementButton.setOnClickListener(this);
		mDecrementButton.setOnLongClickListener(this);
		mDecrementButton.setNumberPicker(this);

		// initialize text view
		valueText = (TextView) findViewById(R.id.timepicker_input);

		// If attribute isEnabled in list had set to be false, disable the list.
		if (!isEnabled()) {
			setEnabled(false);
		}
	}
	
	/**
	 * Shared by every picker, so the reused builder and args should be used from one thread only.
	 * Example: 5 gives "05", 12 gives "12", and -3 gives "-3".
	 */
	public static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {

		private final StringBuilder builder = new StringBuilder();

		private final java.util.Formatter formatter = new java.util.Formatter(builder);

		private final Object args[] = new Object[1];

		@Override
		public String toString(int num) {
			strictFormat(num);
			return formatter.toString();
		}

		private void strictFormat(int value) {
			args[0] = value;
			builder.delete(0, builder.length());
			formatter.format("%02d", args);
		}
	};

	private String formatNumber(int num) {
		return mFormatter != null ? mFormatter.toString(num) : String.valueOf(num);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mIncrementButton.setEnabled(enabled);
		mDecrementButton.setEnabled(enabled);
		valueText.setEnabled(enabled);
	}

	public void setSpeed(long speed) {
		mSpeed = speed;
	}


	public void setAddinfo(String addinfo) {
		mAddinfo = addinfo;
	}
	
	/**
	 * Set the range of value, and set the current value at the same time.
	 * A current value above the range becomes the minimum, one below it the maximum.
	 * 
	 * @return the resulting current value
	 */
	public int setRange(int min, int max, int current) {
		minValue = min;
		maxValue = max;
		// Out-of-range values wrap to the opposite end. Example: range 1..5 with current 7 gives
		// 1, and 0 gives 5.
		if(current > maxValue){
			value = minValue;
		}else if(current < minValue){
			value = maxValue;
		}else{
			value = current;
		}
		updateView();
		return value;
	}
	

	/**
	 * Set the range of value, and reset the current value to the minimum.
	 */
	public void setRange(int min, int max) {
		minValue = min;
		maxValue = max;
		value = min;

		updateView();
	}


	/**
	 * Set the range of the number, and reset the current value to the minimum.
	 *
	 * @param min minValue
	 * @param max maxValue
	 * @param displayedValues displayedValues, if null, the formatted number is shown instead.
	 */
	public void setRange(int min, int max, String[] displayedValues) {
		// A non-null array is indexed by value, so it needs an entry at every value up to maxValue
		// unless minValue is 0.
		mDisplayedValues = displayedValues;
		minValue = min;
		maxValue = max;
		value = min;

		updateView();
	}

	public void setCurrent(int newValue) {
		// Neither clamped to the range nor reported to the listener, and previousValue is left
		// unchanged.
		value = newValue;

		updateView();
	}

	public void updateView() {
		if(mDisplayedValues == null){
			valueText.setText(formatNumber(value));
		}else{
			// Values at or below the minimum show the entry at index minValue.
			if((value - minValue) <= 0){
				valueText.setText(mDisplayedValues[minValue]);
			}else{
				if(minValue == 0){
					// With minValue 0, value - minValue equals value, so both branches use the
					// same index.
					valueText.setText(mDisplayedValues[value - minValue]);
				}else{
					valueText.setText(mDisplayedValues[value]);
				}
			}
		}

	}

	public int getCurrent() {
		return value;
	}

	@Override
	public void cancelIncrement() {
		mIncrement = false;
	}

	@Override
	public void cancelDecrement() {
		mDecrement = false;
	}

	public void changeCurrent(int newValue) {
		int current = newValue;
		// Clamped rather than wrapped, unlike setRange.
		if (newValue > maxValue) {
			current = maxValue;
		} else if (newValue < minValue) {
			current = minValue;
		}

		// previousValue changes only when the value does, so the listener always gets the last
		// real change.
		if (value != current) {
			previousValue = value;
			value = current;

			notifyChange();
			updateView();
		}
	}

	/**
	 * Notifies the listener, if set, of changes.
	 */
	public void notifyChange() {
		if (mListener != null) {
			mListener.onChanged(this, previousValue, value);
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.increment) {
			changeCurrent(value + 1);
		} else if (id == R.id.decrement) {
			changeCurrent(value - 1);
		} else if (id == R.id.timepicker_input) {
			if (!valueText.hasFocus()) {
				valueText.requestFocus();
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Focus is cleared so the text does not keep focus while the value repeats.
		valueText.clearFocus();

		if (R.id.increment == v.getId()) {
			mIncrement = true;
			mHandler.post(mRunnable);
		} else if (R.id.decrement == v.getId()) {
			mDecrement = true;
			mHandler.post(mRunnable);
		}
		return true;
	}

	/**
	 * Sets the current number formatter
	 */
	public void setFormatter(Formatter formatter) {
		mFormatter = formatter;
	}

	public void setOnChangeListener(OnChangedListener listener) {
		mListener = listener;
	}
	
}
