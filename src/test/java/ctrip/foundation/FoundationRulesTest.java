/*
 * Pins down foundation behaviour that screens rely on: Shark text lookup per locale, bus routing
 * by host, month/day/year date parsing and relative day names. setUp runs before each test and
 * hands the Robolectric application to FoundationContextHolder, both as a context and as an
 * Application, so the Shark, bus and date helpers have a context to read. The Shark test changes
 * the current locale on the IBULocaleManager singleton and does not set it back. The bus test
 * registers an "Echo" object on the static Bus and does not remove it.
 */
package ctrip.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.site.IBULocaleManager;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.ctrip.ibu.localization.util.SharkDateTimeUtil;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.foundation.util.DateUtil;

/**
 * Robolectric supplies the Android Application and Context that setUp reads, so these tests run on
 * the JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    /**
     * Runs before each test, because every helper these tests call takes its context from
     * FoundationContextHolder rather than from an argument.
     */
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(context);
        // The cast holds because RuntimeEnvironment.getApplication returns the test's Application,
        // and the holder keeps it under both setters.
        FoundationContextHolder.setApplication((Application) context);
    }

    /** Screens compare Shark.getString(key) with the key to learn whether a text exists. */
    @Test
    public void sharkTextsFollowTheLocaleAndMissingKeysComeBackAsTheKey() {
        IBULocale en = new IBULocale();
        en.setLocale("en_US");
        // The test expects Shark.getString to follow whatever locale the singleton currently
        // holds. Setting zh_CN further down therefore changes the answer for the same key.
        IBULocaleManager.getInstance().setCurrentLocale(en);
        assertEquals("Share trip", Shark.getString("key.corp.operation.share"));
        // The extra argument "Tool" is filled into the text for this key, giving "Tool is not
        // installed".
        assertEquals("Tool is not installed", Shark.getString("key.corp.scheme.uninstalled.tip", "Tool"));
        // A key with no text comes back unchanged, so comparing the result with the key tells a
        // caller that the text is missing.
        assertEquals("key.corp.no.such.text", Shark.getString("key.corp.no.such.text"));

        IBULocale zh = new IBULocale();
        zh.setLocale("zh_CN");
        // The locale is left at zh_CN when the test ends.
        IBULocaleManager.getInstance().setCurrentLocale(zh);
        assertEquals("分享行程", Shark.getString("key.corp.operation.share"));
    }

    /** Bus names are "host/action": the host picks the registered BusObject, unknown hosts give null. */
    @Test
    public void busRoutesByHostAndAnswersNullForUnknownHosts() {
        // The object is registered under "Echo", yet the calls below use the lowercase host
        // "echo". The test therefore expects the host match to ignore case.
        Bus.register(new BusObject("Echo") {
            @Override
            public Object doDataJob(Context context, String bizName, Object... params) {
                // Returns the full bus name plus the argument count, so the assertion can see both
                // what was routed and how many arguments arrived.
                return bizName + ":" + params.length;
            }

            @Override
            public void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener callback, Object... params) {
                // Calls back at once with code "0" and the same arguments, so results[0] is the
                // first argument passed in.
                callback.asyncCallResult("0", params);
            }

            @Override
            public Object doURLJob(Context context, String url) {
                return null;
            }

            @Override
            public void doAsyncURLJob(Context context, String url, AsyncCallResultListener callback) {
            }
        });
        // Traced: host "echo" finds the Echo object, which receives bizName "echo/ping" and two
        // params, and answers "echo/ping:2".
        assertEquals("echo/ping:2", Bus.callData(null, "echo/ping", 1, 2));
        // No object is registered for host "nobody", so callData returns null instead of throwing.
        assertNull(Bus.callData(null, "nobody/ping"));
        final Object[] got = new Object[1];
        // got[0] is read right after this call, so the test needs the callback to run before
        // asyncCallData returns. It does here because the Echo object calls back synchronously.
        Bus.asyncCallData(null, "echo/async", (code, results) -> got[0] = results[0], "x");
        assertEquals("x", got[0]);
    }

    /** Shark reads a month/day/year date in that order. */
    @Test
    public void sharkParsesMonthDayYearDates() {
        // "03/15/2026" can only be read month first, because 15 is not a valid month. The three
        // assertions then fix the order as month 3, day 15, year 2026.
        DateTime day = SharkDateTimeUtil.parseString("03/15/2026");
        assertEquals(2026, day.getYear());
        assertEquals(3, day.getMonthOfYear());
        assertEquals(15, day.getDayOfMonth());
    }

    /** The info bars show today/tomorrow/the day after, else nothing (five-day form adds the two days before). */
    @Test
    public void relativeDayNames() {
        // Dates are passed as yyyyMMdd strings; Locale.US keeps the digits ASCII whatever the
        // default locale is.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar day = Calendar.getInstance();
        // Today's date gives "今天" (today).
        assertEquals("今天", DateUtil.getDateStrCompareToDay(f.format(day.getTime())));
        // Today + 2 days gives "后天" (the day after tomorrow).
        day.add(Calendar.DATE, 2);
        assertEquals("后天", DateUtil.getDateStrCompareToDay(f.format(day.getTime())));
        // Today + 3 days is outside the three-day window and gives "".
        day.add(Calendar.DATE, 1);
        assertEquals("", DateUtil.getDateStrCompareToDay(f.format(day.getTime())));
        // Moving back 4 days lands on yesterday. The three-day form gives "" for it, while the
        // five-day form names it "昨天" (yesterday).
        day.add(Calendar.DATE, -4);
        assertEquals("", DateUtil.getDateStrCompareToDay(f.format(day.getTime())));
        assertEquals("昨天", DateUtil.getFiveDateStrCompareToDay(f.format(day.getTime())));
        // Text that does not parse as a date also gives "", the same as a date outside the window.
        assertEquals("", DateUtil.getDateStrCompareToDay("notadate"));
    }
}
