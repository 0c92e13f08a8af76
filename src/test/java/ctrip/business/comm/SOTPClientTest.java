/*
 * Exercises SOTPClient over TCP against a local server from SotpStubServer. A normal request gets
 * its JSON greeting back, and a cancelled slow request never calls back. A closed port ends in a
 * timeout, an unknown service code gives a parse error, and a request without a bean gives a
 * create-response error. Each request is built by hello, aimed with useServer and observed through
 * a Result, whose await pumps the main looper so that posted callbacks run. The client is a shared
 * instance, so useServer resets the connection every time the target port changes.
 */
package ctrip.business.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.ipstrategyv2.IPStrategyDispatcher;
import stubserver.SotpStubServer;

@RunWith(RobolectricTestRunner.class)
public class SOTPClientTest {

    /**
     * Request bean for service code 19000, the code the route in the first test answers. The
     * handler reads its name field from the JSON body.
     */
    public static class HelloRequest extends CtripBusinessBean {
        public String name;

        public HelloRequest() {
            super("19000");
        }
    }

    public static class HelloResponse {
        public String greeting;
    }

    /**
     * Records the single callback. The fields are volatile so that await sees writes made on any
     * thread.
     */
    static class Result implements SOTPClient.SOTPCallback {
        volatile BusinessResponseEntity response;
        volatile SOTPClient.SOTPError error;
        volatile boolean called;

        @Override
        public void onResponse(BusinessResponseEntity responseEntity, SOTPClient.SOTPError error) {
            this.response = responseEntity;
            this.error = error;
            called = true;
        }

        /**
         * Polls every 10 ms until the callback has run or millis have passed, idling the main
         * looper on each round. It returns false on timeout, which the cancel check relies on.
         */
        boolean await(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (called) {
                    return true;
                }
                Thread.sleep(10);
            }
            return false;
        }
    }

    private static BusinessRequestEntity hello(String name, long timeout) {
        HelloRequest request = new HelloRequest();
        request.name = name;
        BusinessRequestEntity entity = new BusinessRequestEntity(request, HelloResponse.class);
        entity.setTimeoutInterval(timeout);
        return entity;
    }

    /**
     * The reset makes the next request connect to the new port instead of reusing a connection to
     * the old one.
     */
    private static void useServer(int port) {
        IPStrategyDispatcher.setDefaultServer("127.0.0.1", port);
        AsyncExecutors.resetConnection();
    }

    @Test
    public void requestOverTcpGetsTheStandInsReplyAndCancelGetsNone() throws Exception {
        SotpStubServer.route("19000", (path, query, body) -> {
            String name = JSON.parseObject(body).getString("name");
            // The 600 ms delay for the name "slow" leaves time to cancel before the reply is sent.
            if ("slow".equals(name)) {
                try {
                    Thread.sleep(600);
                } catch (InterruptedException ignored) {
                }
            }
            return "{\"greeting\":\"hello " + name + "\"}";
        });
        useServer(SotpStubServer.start());

        Result result = new Result();
        String token = SOTPClient.getInstance().sendSOTPRequest(hello("ann", 5000), result);
        // The returned token is the value that cancelTask takes later.
        assertTrue(token.startsWith("SOTP_"));
        assertTrue(result.await(6000));
        assertNull(result.error);
        assertEquals("0", result.response.getResponseState());
        assertEquals("hello ann", ((HelloResponse) result.response.getResponseBean()).greeting);

        Result cancelled = new Result();
        String slowToken = SOTPClient.getInstance().sendSOTPRequest(hello("slow", 5000), cancelled);
        // The cancel comes after 200 ms, while the handler is still sleeping.
        Thread.sleep(200);
        SOTPClient.getInstance().cancelTask(slowToken);
        // await returns false only if nothing calls back within 1500 ms, which is well past the
        // handler's 600 ms delay.
        assertFalse(cancelled.await(1500));
    }

    @Test
    public void serverDownOrUnknownServiceReportsFailure() throws Exception {
        int port;
        // Binding port 0 and then closing the socket gives a local port that nothing is listening
        // on.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        useServer(port);
        Result down = new Result();
        SOTPClient.getInstance().sendSOTPRequest(hello("bob", 1500), down);
        assertTrue(down.await(4000));
        // With no server and a timeout of 1500 ms, the failure detail must be TIMEOUT_FAIL.
        assertEquals(TaskFailEnum.TIMEOUT_FAIL, down.error.failDetail);

        useServer(SotpStubServer.start());
        Result unknown = new Result();
        // Overriding getRealServiceCode sends a code the server has no route for. The error text
        // must name that code.
        HelloRequest request = new HelloRequest() {
            @Override
            public String getRealServiceCode() {
                return "19999";
            }
        };
        SOTPClient.getInstance().sendSOTPRequest(new BusinessRequestEntity(request, HelloResponse.class), unknown);
        assertTrue(unknown.await(6000));
        assertEquals(SOTPClient.SOTPError.PARSE_RESPONSE_ERROR, unknown.error.errorCode);
        assertTrue(unknown.error.errorInfo.contains("19999"));
    }

    @Test
    public void requestWithoutBeanGetsCreateResponseError() throws Exception {
        Result noBean = new Result();
        // With a null bean the response stays null and only the error is set.
        SOTPClient.getInstance().sendSOTPRequest(new BusinessRequestEntity(null, HelloResponse.class), noBean);
        assertTrue(noBean.await(2000));
        assertNull(noBean.response);
        assertEquals(SOTPClient.SOTPError.CREATE_RESPONSE_ERROR, noBean.error.errorCode);
    }
}
