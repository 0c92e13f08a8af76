/*
 * Tests CTHTTPClient against the in-process stub server: each test points the client's base URL at
 * the stub first and clears the override afterwards. Every request is sent with a Result callback,
 * whose await idles the main looper until a response or an error lands. The cases are a successful
 * call and the thread it reports on, the error codes for a failed Ack, a 404 and a refused
 * connection, cancelling, and how duplicate requests share a trip.
 */
package ctrip.android.httpv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CTHTTPClientTest {

    /** Collects one request's outcome; waits with the main looper running, where callbacks land. */
    static class Result<T> implements CTHTTPCallback<T> {
        /**
         * The callback writes these and the polling test thread reads them, so they are volatile.
         */
        volatile CTHTTPResponse<T> response;
        volatile CTHTTPError<? extends CTHTTPRequest> error;
        /**
         * Only responses set this; onError leaves it false.
         */
        volatile boolean onMainThread;

        @Override
        public void onResponse(CTHTTPResponse<T> response) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.response = response;
        }

        @Override
        public void onError(CTHTTPError<? extends CTHTTPRequest> error) {
            this.error = error;
        }

        /**
         * Returns true as soon as either field is set, or false once millis have passed. Each
         * round runs queued main-looper work, so callbacks posted there are delivered, then sleeps
         * 10 ms.
         */
        boolean await(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (response != null || error != null) {
                    return true;
                }
                Thread.sleep(10);
            }
            return false;
        }
    }

    @Before
    public void pointAtStandIn() {
        // StubServer.start returns the base URL that requests are redirected to.
        CTHTTPClient.setBaseURLOverride(StubServer.start());
    }

    @After
    public void reset() {
        CTHTTPClient.setBaseURLOverride(null);
    }

    @Test
    public void soaRequestReachesStandInThroughProductHost() throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("deviceId", "dev-1");
        body.put("appId", "5112");
        // A relative path such as 12538/createclientid.json is joined to the overridden base, and
        // the stub answers it with a generated client id.
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequestForJson("12538/createclientid.json", body);
        Result<JSONObject> result = new Result<>();
        CTHTTPClient.getInstance().sendRequest(request, result);

        assertTrue(result.await(5000));
        assertNull(result.error);
        assertEquals(200, result.response.statusCode);
        // The stub's client id is 20 characters long.
        assertEquals(20, result.response.responseBean.getString("clientId").length());
        // The response was delivered on the main looper.
        assertTrue(result.onMainThread);
    }

    @Test
    public void failuresReportTheirCodes() throws Exception {
        // This route answers with an Ack of Failure, which the client reports as error code -9002.
        StubServer.route("/restapi/soa2/99999/ackfail.json", (path, query, body) ->
                "{\"ResponseStatus\":{\"Ack\":\"Failure\",\"Timestamp\":\"1\"}}");
        Result<JSONObject> ackFail = new Result<>();
        CTHTTPClient.getInstance().sendRequest(CTHTTPRequest.buildHTTPRequestForJson("99999/ackfail.json", null), ackFail);
        assertTrue(ackFail.await(5000));
        assertEquals(-9002, ackFail.error.exception.errorCode);

        // No route: the stand-in answers 404, which fails with its status code.
        Result<JSONObject> notFound = new Result<>();
        // A full URL whose path the stub has no route for; the stub's 404 comes back as the
        // error's status code.
        CTHTTPClient.getInstance().sendRequest(CTHTTPRequest.buildHTTPRequestForJson("https://m.app.example/none", null), notFound);
        assertTrue(notFound.await(5000));
        assertEquals(404, notFound.error.statusCode);

        // Server down: nothing listens on the port.
        int port;
        // Binding to port 0 picks a free port; the socket is then closed so nothing listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        CTHTTPClient.setBaseURLOverride("http://127.0.0.1:" + port);
        Result<JSONObject> down = new Result<>();
        CTHTTPClient.getInstance().sendRequest(CTHTTPRequest.buildHTTPRequestForJson("12538/createclientid.json", null), down);
        assertTrue(down.await(10000));
        // A refused connection is reported as -120, with the ConnectException kept as the cause.
        assertEquals(-120, down.error.exception.errorCode);
        assertTrue(down.error.exception.getCause() instanceof java.net.ConnectException);
    }

    @Test
    public void cancelledRequestCallsNothingAndSameRequestsShareOneTrip() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // The handler counts hits and replies after 500 ms, long enough to cancel a request or
        // send a duplicate while the first is in flight.
        StubServer.route("/restapi/soa2/99999/slow.json", (path, query, body) -> {
            hits.incrementAndGet();
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            return "{\"value\":" + hits.get() + "}";
        });
        CTHTTPRequest<JSONObject> cancelled = CTHTTPRequest.buildHTTPRequestForJson("99999/slow.json", null);
        Result<JSONObject> cancelledResult = new Result<>();
        CTHTTPClient.getInstance().sendRequest(cancelled, cancelledResult);
        // Gives the request 200 ms to get under way before it is cancelled by its tag.
        Thread.sleep(200);
        CTHTTPClient.getInstance().cancelRequest(cancelled.requestTag);
        // No callback may fire within 1.5 s, although the stub still replies after 500 ms.
        assertFalse(cancelledResult.await(1500));

        hits.set(0);
        CTHTTPRequest<JSONObject> first = CTHTTPRequest.buildHTTPRequestForJson("99999/slow.json", null);
        CTHTTPRequest<JSONObject> second = CTHTTPRequest.buildHTTPRequestForJson("99999/slow.json", null);
        // With enableRoad on both, the second request has the same URL and no body and is sent 100
        // ms after the first. It joins the first one's trip instead of making its own.
        first.enableRoad = second.enableRoad = true;
        Result<JSONObject> firstResult = new Result<>();
        Result<JSONObject> secondResult = new Result<>();
        CTHTTPClient.getInstance().sendRequest(first, firstResult);
        Thread.sleep(100);
        CTHTTPClient.getInstance().sendRequest(second, secondResult);
        assertTrue(firstResult.await(5000));
        assertTrue(secondResult.await(5000));
        // Only one hit reached the stub; the second response is marked fromOnRoad and still
        // carries a parsed bean.
        assertEquals(1, hits.get());
        assertTrue(secondResult.response.fromOnRoad);
        assertNotNull(secondResult.response.responseBean);

        // The same URL with another body is not the same request: both are sent.
        hits.set(0);
        Map<String, Object> one = new HashMap<>();
        one.put("id", 1);
        Map<String, Object> two = new HashMap<>();
        two.put("id", 2);
        CTHTTPRequest<JSONObject> third = CTHTTPRequest.buildHTTPRequestForJson("99999/slow.json", one);
        CTHTTPRequest<JSONObject> fourth = CTHTTPRequest.buildHTTPRequestForJson("99999/slow.json", two);
        third.enableRoad = fourth.enableRoad = true;
        Result<JSONObject> thirdResult = new Result<>();
        Result<JSONObject> fourthResult = new Result<>();
        CTHTTPClient.getInstance().sendRequest(third, thirdResult);
        Thread.sleep(100);
        CTHTTPClient.getInstance().sendRequest(fourth, fourthResult);
        assertTrue(thirdResult.await(5000));
        assertTrue(fourthResult.await(5000));
        // Different bodies give two hits, and the later response is not flagged fromOnRoad.
        assertEquals(2, hits.get());
        assertFalse(fourthResult.response.fromOnRoad);
    }
}
