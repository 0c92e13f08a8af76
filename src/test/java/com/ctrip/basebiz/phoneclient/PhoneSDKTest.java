/*
 * Drives a PhoneSDK through one outgoing call, with a Recorder listener that queues every event id
 * and registration status it is handed so the test can read them in order, waiting up to five
 * seconds for each. The call test checks each SDK call's return code against the call's state (not
 * registered, dialing, connected, held, cleared) and matches each step to the next queued event.
 * The second test checks the generated enum and cast helpers: each ErrorCodeType value must be
 * unique and map back to its constant and its name, a base PhoneEvent view of a DumpEvent must
 * cast back to DumpEvent but not to IncomingCallEvent, and the call-info vector must insert by
 * index.
 */
package com.ctrip.basebiz.phoneclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The soft-phone SDK: register, place a call, the far end rings and answers, DTMF, hang up. */
public class PhoneSDKTest {

    /**
     * Only records: handleEvent keeps the event id and notifyRegState keeps the status, each in
     * its own thread-safe queue, so callbacks can arrive on another thread while the test thread
     * polls them in arrival order.
     */
    private static final class Recorder extends PhoneEventListener {
        final LinkedBlockingQueue<EventIdType> events = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<StatusCodeByPjsip> reg = new LinkedBlockingQueue<>();

        Recorder() {
            super(PhoneClientJNI.new_PhoneEventListener(), true);
        }

        @Override
        public void handleEvent(PhoneEvent phoneEvent) {
            events.add(phoneEvent.getEventId());
        }

        @Override
        public void notifyRegState(StatusCodeByPjsip status, String reason, int expires) {
            reg.add(status);
        }

        /**
         * Returns null when nothing arrives within five seconds, so a missing event fails the
         * assertEquals that called it instead of hanging the test.
         */
        EventIdType next() throws InterruptedException {
            return events.poll(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void callRingsConnectsAndHangsUp() throws Exception {
        Recorder listener = new Recorder();
        PhoneSDK sdk = new PhoneSDK(listener);
        // Before init no account is registered, so the call is refused with REGISTER_FAILED.
        assertEquals(ErrorCodeType.REGISTER_FAILED, sdk.call("8001", "c1", "", "").getErrorCode());

        PhoneInfo info = new PhoneInfo();
        info.setAccount("device-1");
        assertEquals(ErrorCodeType.SUCCESS, sdk.init(info).getErrorCode());
        // Registration is confirmed through the listener's queue, with a wait of up to five
        // seconds, before any call is placed.
        assertEquals(StatusCodeByPjsip.SC_OK, listener.reg.poll(5, TimeUnit.SECONDS));

        ErrorTypeAndUUID placed = sdk.call("8001", "c1", "", "");
        assertEquals(ErrorCodeType.SUCCESS, placed.getErrorCode());
        // Right after call() the call is only dialing; the alerting and connected events come
        // later through the listener.
        assertEquals(CallState.CALL_DIALING, sdk.getCurrentCallInfo().getCallState());
        // DTMF needs a connected call
        assertEquals(ErrorCodeType.RSN_CALL_STATE_ERROR, sdk.sendDTMF("1"));
        // Only one call at a time: a second call while the first is live is refused with
        // CALL_EXISTS.
        assertEquals(ErrorCodeType.CALL_EXISTS, sdk.call("8002", "c2", "", "").getErrorCode());

        // The far end rings first and then answers, and the events must come in that order.
        assertEquals(EventIdType.EVT_CALL_ALERTING, listener.next());
        assertEquals(EventIdType.EVT_CALL_CONNECTED, listener.next());
        PhoneCallInfo current = sdk.getCurrentCallInfo();
        assertEquals(CallState.CALL_CONNECTED, current.getCallState());
        assertEquals("8001", current.getCalled());
        // The uuid returned by call() is the live call's client UUID, and it is used below to
        // address the call.
        assertEquals(placed.getUuid(), current.getClientUUID());
        assertEquals(1, sdk.getAllCallInfo().size());

        assertEquals(ErrorCodeType.SUCCESS, sdk.sendDTMF("12#"));
        // 'x' is rejected and adds no event, so the next queued event belongs to the '12#' send.
        assertEquals(ErrorCodeType.ILLEGAL_OPERATION, sdk.sendDTMF("x"));
        assertEquals(EventIdType.EVT_DTMF_SENT, listener.next());
        assertEquals(ErrorCodeType.SUCCESS, sdk.setMute(MuteType.MUTE));
        assertEquals(EventIdType.EVT_MUTE_CHANGED, listener.next());
        // The call dump, read by the call's uuid, logs the digits that were sent.
        assertTrue(sdk.getCallDump(placed.getUuid()).contains("dtmf 12#"));
        assertEquals(ErrorCodeType.SUCCESS, sdk.hold());
        assertEquals(EventIdType.EVT_CALL_HELD, listener.next());
        // Holding a call that is already held fails with RSN_CALL_STATE_ERROR.
        assertEquals(ErrorCodeType.RSN_CALL_STATE_ERROR, sdk.hold());
        assertEquals(ErrorCodeType.SUCCESS, sdk.retrieve(placed.getUuid()));
        assertEquals(EventIdType.EVT_CALL_RETRIEVED, listener.next());

        // A uuid that matches no call gives RSN_INVALID_CALL_ID and leaves the call up.
        assertEquals(ErrorCodeType.RSN_INVALID_CALL_ID, sdk.hangup("other"));
        assertEquals(ErrorCodeType.SUCCESS, sdk.hangup());
        assertEquals(EventIdType.EVT_CALL_CLEARED, listener.next());
        // Once the call is cleared there is no current call, so a second hangup has nothing to
        // end.
        assertNull(sdk.getCurrentCallInfo());
        assertEquals(ErrorCodeType.RSN_INVALID_CALL_ID, sdk.hangup());
        assertTrue(sdk.destroy());
    }

    @Test
    public void errorCodesAreDistinctAndTypedEventsCast() {
        Set<Integer> values = new HashSet<>();
        for (ErrorCodeType t : ErrorCodeType.values()) {
            // Set.add returns false on a repeat, so the assertion fails on the first value shared
            // by two constants and names that constant.
            assertTrue(t.name(), values.add(t.swigValue()));
            assertEquals(t, ErrorCodeType.swigToEnum(t.swigValue()));
            assertEquals(t.name(), EnumToString.GetStringErrorCodeType(t));
        }
        DumpEvent dump = new DumpEvent();
        dump.setDumpInfo("x");
        // Wraps the DumpEvent's native pointer in a plain PhoneEvent, so the same object is seen
        // through its base type.
        PhoneEvent asBase = new PhoneEvent(PhoneEvent.getCPtr(dump), false);
        assertEquals("x", DumpEvent.typeCastPhoneEvent(asBase).getDumpInfo());
        // The cast checks the real type, so the same pointer gives null as an IncomingCallEvent.
        assertNull(IncomingCallEvent.typeCastPhoneEvent(asBase));

        PhoneCallInfo a = new PhoneCallInfo();
        a.setCalled("1");
        List<PhoneCallInfo> list = new ArrayList<>();
        list.add(a);
        PhoneCallInfoVector v = new PhoneCallInfoVector(list);
        // Inserting at index 0 shifts the list's element to index 1, which is where get_2 finds
        // it.
        v.add(0, new PhoneCallInfo());
        assertEquals(2, v.size());
        assertEquals("1", v.get_2(1).getCalled());
    }
}
