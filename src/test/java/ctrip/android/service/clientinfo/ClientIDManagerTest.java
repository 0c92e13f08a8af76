/*
 * Checks how client ids are obtained and kept. The first test points the HTTP client at a local
 * server from StubServer.start() and sends a create request. Its success callback saves the
 * returned id, which must then be valid and readable both from ClientID and from key-value
 * storage. The second test saves malformed and listed ids and checks what ClientID then reports.
 */
package ctrip.android.service.clientinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ClientIDManagerTest {

    @After
    public void reset() {
        // Clearing the base-URL override after each test keeps later tests from sending their
        // requests to this test's local server.
        CTHTTPClient.setBaseURLOverride(null);
    }

    @Test
    public void startFetchesIdFromStandInAndKeepsIt() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CTHTTPClient.setBaseURLOverride(StubServer.start());
        final String[] got = new String[1];
        // As the app's start does: the id from the server is saved by the success callback.
        ClientIDManager.sendCreateClientID(RuntimeEnvironment.getApplication(), "5112", new ClientIDManager.OnGetClientResult() {
            @Override
            public void onSuccess(String clientId) {
                ClientID.saveClientID(clientId);
                got[0] = clientId;
            }

            @Override
            public void onFailed() {
                got[0] = "failed";
            }
        }, true);
        // Polls for up to five seconds. Idling the main looper runs any task posted to it, so a
        // callback delivered there can fire, and the short sleep gives the request thread time. On
        // timeout got[0] stays null and the next assertion fails.
        long end = System.currentTimeMillis() + 5000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(got[0]);
        assertTrue(ClientID.isClientIDValid(got[0]));
        assertEquals(got[0], ClientID.getClientID());
        // The id is also read back from the CtripConfiguration storage under the key ClientID, so
        // the stored copy is checked as well as the getter.
        assertEquals(got[0], CTKVStorage.getInstance().getString("CtripConfiguration", "ClientID", ""));
    }

    @Test
    public void idsOutOfFormatAreNotKept() {
        String before = ClientID.getClientID();
        ClientID.saveClientID("1234");
        // The concatenation gives the 20-character string 12345678901234567890. Like the
        // four-digit 1234, it is expected to leave the id read before unchanged.
        ClientID.saveClientID("12345678901234567890".substring(0, 9) + "0" + "1234567890");
        assertFalse(ClientID.isClientIDValid("00000000000000000000"));
        assertFalse(ClientID.isClientIDValid("123456789012345678901"));
        assertEquals(before, ClientID.getClientID());
        // a listed id is stored but reads as the default id
        ClientID.saveClientID("32001091610005461113");
        assertEquals(ClientID.DEFAULT_CLIENTID, ClientID.getClientID());
    }
}
