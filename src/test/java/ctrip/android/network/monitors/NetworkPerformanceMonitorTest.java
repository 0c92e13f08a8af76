/*
 * Checks that NetworkPerformanceMonitor logs one o_network_exception event when HTTP requests fail
 * while SOTP reports succeed, and logs none when both succeed. Resets and checks run on the
 * TimerHandler thread through onTimer. The HTTP failures come from real requests to a path the
 * stub server has no route for.
 */
package ctrip.android.network.monitors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.business.util.TimerHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkPerformanceMonitorTest {

    /**
     * Posts r to the TimerHandler and waits up to 5 s for it to run; if the wait times out, the
     * test goes on without reporting it.
     */
    private static void onTimer(final Runnable r) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        TimerHandler.getInstance().post(() -> {
            r.run();
            latch.countDown();
        });
        latch.await(5, TimeUnit.SECONDS);
    }

    /**
     * Counts the UBTLog lines whose message contains o_network_exception. Logs build up, so
     * callers compare the count with one taken earlier.
     */
    private static long exceptionLogs() {
        return ShadowLog.getLogsForTag("UBTLog").stream().filter(l -> l.msg.contains("o_network_exception")).count();
    }

    @Test
    public void failingHttpWithHealthySotpIsLoggedOnce() throws Exception {
        final NetworkPerformanceMonitor monitor = NetworkPerformanceMonitor.getInstance();
        onTimer(() -> NetworkPerformanceMonitor.resetMonitor(monitor));
        CTHTTPClient.setBaseURLOverride(StubServer.start());
        final CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            // The stub has no route for this path, so each of the five requests fails with 404.
            CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequestForJson("https://m.app.example/no/such/api", null);
            request.disableRetry = true;
            CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<JSONObject>() {
                @Override
                public void onResponse(CTHTTPResponse<JSONObject> response) {
                    done.countDown();
                }

                @Override
                public void onError(CTHTTPError<? extends CTHTTPRequest> error) {
                    done.countDown();
                }
            });
        }
        long end = System.currentTimeMillis() + 5000;
        // Callbacks land on the main looper, so it is idled for up to 5 s while waiting for all
        // five.
        while (done.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        CTHTTPClient.setBaseURLOverride(null);
        // Five SOTP successes set against five HTTP failures make the case the check logs.
        for (int i = 0; i < 5; i++) {
            monitor.reportSOTP(true);
        }
        long before = exceptionLogs();
        onTimer(() -> NetworkPerformanceMonitor.runNetworkCheck(monitor));
        // One check adds exactly one log line.
        assertEquals(before + 1, exceptionLogs());

        // Both channels healthy: nothing is logged.
        onTimer(() -> NetworkPerformanceMonitor.resetMonitor(monitor));
        for (int i = 0; i < 5; i++) {
            monitor.reportHTTP(true);
            monitor.reportSOTP(true);
        }
        onTimer(() -> NetworkPerformanceMonitor.runNetworkCheck(monitor));
        // After a reset and five successes on each channel, the count is unchanged.
        assertEquals(before + 1, exceptionLogs());
    }
}
