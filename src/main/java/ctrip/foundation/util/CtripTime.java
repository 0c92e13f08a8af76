package ctrip.foundation.util;

import java.util.Calendar;

/** The app's clock (the device time). */
public class CtripTime {

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }
}
