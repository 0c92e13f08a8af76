package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusinessui.R;
import ctrip.foundation.util.DateUtil;

import java.util.Calendar;

/**
 * The user can change the date by incrementing or decrementing the displayed chose value.<br>
 * <br>
 * Date display format of DATE_FORMATTER:
 * <ul>
 * <li>If today, show as '今天'.</li>
 * <li>If not today, show as, e.g., '8月13日 周一'.</li>
 * </ul>
 */
public class CtripSimpleDatePicker extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, IWheelPicker {

	/**
	 * minDate, maxDate and current may end up as the same Calendar object, because setRange and
	 * changeCurrent assign these references directly.
	 */
	public Calendar minDate;

	public Calendar maxDate;

	public Calendar current;

	private boolean mIncrement;

	private boolean mDecrement;

	private CtripNumberPickerButton mIncrementButton;

	private CtripNumberPickerButton mDecrementButton;

	private final TextView mText;

	private long mSpeed = 300;

	/**
	 * Repeats one step every mSpeed ms until cancelIncrement or cancelDecrement clears the flag.
	 * Increment wins if both flags are set.
	 */
	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (mIncrement) {
				changeCurrent(true);
				mHandler.postDelayed(this, mSpeed);
			} else if (mDecrement) {
				changeCurrent(false);
				mHandler.postDelayed(this, mSpeed);
			}
		}
	};

	private String mAddinfo = "";

	private Formatter mFormatter;

	private OnSimpleDateChangedListener mListener;

	private onDateClickListener mDateClickListener;

	private final Handler mHandler;

	public static interface OnSimpleDateChangedListener {
		boolean onDateChanged(CtripSimpleDatePicker picker, Calendar newDate);
	}

	public interface onDateClickListener {
		void onClick(View view);
	}

	public interface Formatter {

		/**
		 * @param calendar the date in the get format
		 * @return the date in the showing format
		 */
		public String toString(Calendar calendar);


		public String toDateString(Calendar calendar);
	}

	public CtripSimpleDatePicker(Context context) {
		this(context, null);
	}

	public CtripSimpleDatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CtripSimpleDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.common_simple_date_picker, this, true);

		// Created on the constructing thread, so the repeat steps run there too.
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
		mText = (TextView) findViewById(R.id.datepicker_input);
		mText.setOnClickListener(this);

		// If attribute isEnabled in list had set to be false, disable the list.
		if (!isEnabled()) {
			setEnabled(false);
		}
	}

	/**
	 * Shared by every picker: the builder and args are reused on each call, so use it from one
	 * thread only.
	 */
	public static final Formatter DATE_FORMATTER = new Formatter() {

		private final String weekdayNames[] = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

		private final StringBuilder builder = new StringBuilder();

		private final java.util.Formatter formatter = new java.util.Formatter(builder);

		private final Object args[] = new Object[3];

		/**
		 * Comparing the day, tell if both calendars fall on the same day.
		 * 
		 * @return true if both calendars are non-null and have the same year, month and day.
		 */
		private boolean compareCalendarByDay(Calendar first, Calendar second) {

			boolean isLater = false;
			if (first == null || second == null) {
				isLater = false;
			} else if (first.get(Calendar.YEAR) != second.get(Calendar.YEAR)) { //比较年
				isLater = false;
			} else if (first.get(Calendar.MONTH) != second.get(Calendar.MONTH)) { //比较月
				isLater = false;
			} else if (first.get(Calendar.DATE) != second.get(Calendar.DATE)) { //比较日
				isLater = false;
			} else {
				isLater = true;
			}
			
			return isLater;
		}

		@Override
		public String toString(Calendar calendar) {
			// A null calendar fails this check and then reaches strictFormat.
			if (compareCalendarByDay(calendar, DateUtil.getCurrentCalendar())) {
				return "今天";
			}
			strictFormat(calendar);
			return formatter.toString();
		}

		private void strictFormat(Calendar calendar) {
			// Calendar.MONTH counts from 0, so August (7) shows as 8.
			args[0] = calendar.get(Calendar.MONTH) + 1;
			args[1] = calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar.SUNDAY is 1, so Sunday maps to index 0. Example: Monday 13 August gives
			// "8月13日 周一".
			args[2] = weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			// Clearing the builder keeps the previous result out of this one.
			builder.delete(0, builder.length());
			formatter.format("%d月%d日 %s", args);
		}

		@Override
		public String toDateString(Calendar calendar) {
			strictFormatForDate(calendar);
			return formatter.toString();
		}

		private void strictFormatForDate(Calendar calendar) {
			args[0] = calendar.get(Calendar.MONTH) + 1;
			args[1] = calendar.get(Calendar.DAY_OF_MONTH);
			// Unused by this pattern; cleared so the previous weekday name is not kept.
			args[2] = null;
			builder.delete(0, builder.length());
			formatter.format("%d月%d日", args);
		}
	};

	private String formatCalendar(Calendar calendar) {
		// Without a formatter, Calendar.toString is shown.
		return mFormatter != null ? mFormatter.toString(calendar) : String.valueOf(calendar);
	}

	@Override
	public void onClick(View v) {

		// Any click, including the step buttons, moves focus to the date text.
		if (!mText.hasFocus()) {
			mText.requestFocus();
		}

		final int id = v.getId();
		if (id == R.id.increment) {
			changeCurrent(true);
		} else if (id == R.id.decrement) {
			changeCurrent(false);
		} else if (id == R.id.datepicker_input) {
			notifyDateClick(v);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		mText.clearFocus();

		if (R.id.increment == v.getId()) {
			mIncrement = true;
			// Posted once here; the runnable re-posts itself while the flag stays set.
			mHandler.post(mRunnable);
		} else if (R.id.decrement == v.getId()) {
			mDecrement = true;
			mHandler.post(mRunnable);
		}

		return true;
	}

	public void setSpeed(long speed) {
		mSpeed = speed;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mIncrementButton.setEnabled(enabled);
		mDecrementButton.setEnabled(enabled);
		mText.setEnabled(enabled);
	}

	public void setAddinfo(String addinfo) {
		mAddinfo = addinfo;
	}

	/**
	 * Set the range of date, and set the current date at the same time.
	 * A current date above the range becomes the minimum, one below it the maximum.
	 *
	 * @return the resulting current date
	 */
	public Calendar setRange(Calendar dateMin, Calendar dateMax, Calendar dateCurrent) {
		minDate = dateMin;
		maxDate = dateMax;

		// compareTo compares instants, so the time of day counts as well as the date.
		if (dateCurrent.compareTo(maxDate) > 0) {
			current = minDate;
		} else if (dateCurrent.compareTo(minDate) < 0) {
			current = maxDate;
		} else {
			current = dateCurrent;
		}

		updateView();
		return current;
	}

	/**
	 * Set the range of date, and reset the current date to a copy of the minimum.
	 */
	public void setRange(Calendar dateMin, Calendar dateMax) {
		minDate = dateMin;
		maxDate = dateMax;
		// A clone, so stepping never changes the caller's minimum.
		current = (Calendar) dateMin.clone();

		updateView();
	}

	public void setCurrent(Calendar dateCurrent) {
		// Neither clamped to the range nor reported to the listener.
		current = dateCurrent;

		updateView();
	}

	public void updateView() {
		mText.setText(formatCalendar(current));
	}

	public Calendar getCurrent() {
		return current;
	}

	@Override
	public void cancelIncrement() {
		mIncrement = false;
	}

	@Override
	public void cancelDecrement() {
		mDecrement = false;
	}

	public void changeCurrent(boolean increment) {
		// A clone, so add does not change the object current may share with minDate or maxDate.
		Calendar newCurrent = (Calendar) current.clone();
		newCurrent.add(Calendar.DATE, increment ? 1 : -1);

		if (newCurrent.compareTo(maxDate) > 0) {
			// Steps stop at the ends rather than wrapping, unlike setRange.
			newCurrent = maxDate;
		} else if (newCurrent.compareTo(minDate) < 0) {
			newCurrent = minDate;
		}

		// Equal results, at either end of the range, neither notify nor redraw.
		if (current.compareTo(newCurrent) != 0) {
			current = newCurrent;

			// The listener runs before the text is updated, and its boolean result is ignored.
			notifyChange();
			updateView();
		}
	}

	/**
	 * Notifies the listener, if set, of changes.
	 */
	public void notifyChange() {
		if (mListener != null) {
			mListener.onDateChanged(this, current);
		}
	}

	/**
	 * Notifies the listener, if set, of a click on the date.
	 */
	public void notifyDateClick(View v) {
		if (mDateClickListener != null) {
			mDateClickListener.onClick(v);
		}
	}

	/**
	 * Sets the current date formatter
	 */
	public void setFormatter(Formatter formatter) {
		mFormatter = formatter;
	}

	public void setOnSimpleDateChangeListener(OnSimpleDateChangedListener listener) {
		mListener = listener;
	}

	public void setOnDateClickListener(onDateClickListener listener) {
		mDateClickListener = listener;
	}
}
