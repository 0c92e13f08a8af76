/*
 * Provides the native entry points of the phone SDK wrappers in plain Java. Each handle is a key
 * into HEAP, and struct fields live in a per-handle map whose getters return 0, false or "" for
 * fields never set. A PhoneSDK handle carries a Phone that holds one call at a time. Call and
 * registration events reach the listeners on a single daemon engine thread, scheduled through fire
 * and the delays set up in PhoneSDK_call. endCall cancels any scheduled event that has not yet
 * run.
 */
package com.ctrip.basebiz.phoneclient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the SWIG JNI class of the native SIP soft-phone engine (which cannot be had here).
 * Pure Java: a handle table maps the "native addresses" the wrappers hold to plain structs, the
 * error-code constants are fixed distinct numbers, and a small call engine answers the PhoneSDK
 * calls and drives the registered listeners' events (alerting, connected, cleared) on its own
 * thread, the way the native engine calls back into Java. No audio or network is involved.
 * Nothing here touches the SWIG enums at class load (ErrorCodeType reads this class while loading).
 */
public final class PhoneClientJNI {

    /** Delays of the far end: ringing after the call is placed, answering after ringing. */
    public static volatile long ALERT_DELAY_MS = 50;
    public static volatile long ANSWER_DELAY_MS = 300;

    private static final class Struct {
        final String type;
        final Map<String, Object> fields = new HashMap<>();
        Object director;

        Struct(String type) {
            this.type = type;
        }
    }

    private static final Map<Long, Struct> HEAP = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ADDRESS = new AtomicLong(0x10000);
    private static ScheduledExecutorService engineThread;

    private PhoneClientJNI() {
    }

    private static long alloc(String type) {
        long address = NEXT_ADDRESS.addAndGet(16);
        HEAP.put(address, new Struct(type));
        return address;
    }

    private static void free(long cPtr) {
        HEAP.remove(cPtr);
    }

    private static Struct struct(long cPtr) {
        return HEAP.get(cPtr);
    }

    private static Object field(long cPtr, String name) {
        Struct s = HEAP.get(cPtr);
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.fields.get(name);
        }
    }

    private static void setField(long cPtr, String name, Object value) {
        Struct s = HEAP.get(cPtr);
        if (s != null) {
            synchronized (s) {
                s.fields.put(name, value);
            }
        }
    }

    private static synchronized ScheduledExecutorService engine() {
        if (engineThread == null) {
            engineThread = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "phone-sdk-engine");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return engineThread;
    }

    // ---- error codes (ErrorCodeType): distinct values in declaration order; SUCCESS follows 35

    public static int RSN_EXIST_STATION_LOGIN_get() { return 0; }
    public static int RSN_EXIST_AGENT_LOGIN_get() { return 1; }
    public static int RSN_INVALID_STATION_NO_get() { return 2; }
    public static int RSN_INVALID_AGENT_NO_get() { return 3; }
    public static int RSN_INVALID_STATION_STATE_get() { return 4; }
    public static int RSN_UNKNOWED_LOGIN_ERR_get() { return 5; }
    public static int RSN_WRONG_AGENT_PASSWORD_get() { return 6; }
    public static int RSN_MONITOR_DEVICE_ERROR_get() { return 7; }
    public static int RSN_INVALID_CALL_ID_get() { return 8; }
    public static int RSN_INVALID_CONNECTION_get() { return 9; }
    public static int RSN_DEVICE_NO_READY_get() { return 10; }
    public static int RSN_FUNCTION_TIMEOUT_get() { return 11; }
    public static int RSN_CALL_STATE_ERROR_get() { return 12; }
    public static int RSN_SEND_EVENT_ERROR_get() { return 13; }
    public static int RSN_MAX_DEVICEID_LENGTH_get() { return 14; }
    public static int RSN_ERROR_FUNCTION_CODE_get() { return 15; }
    public static int RSN_FUNCTION_RESPOND_TIMEOUT_get() { return 16; }
    public static int RSN_NO_DEFINE_FUNCTIONSTEP_get() { return 17; }
    public static int DESTROYING_CLIENT_get() { return 18; }
    public static int RSN_DBSERVER_ERROR_get() { return 19; }
    public static int RSN_LINK_NOT_UP_get() { return 20; }
    public static int RSN_EXCEPTION_EXIT_get() { return 21; }
    public static int RSN_IS_SENDING_get() { return 22; }
    public static int RSN_ISNOT_RESPOND_get() { return 23; }
    public static int SWITCHING_NETWORK_get() { return 24; }
    public static int NULL_PARAM_get() { return 25; }
    public static int CALL_EXISTS_get() { return 26; }
    public static int RSN_NOT_FOUND_get() { return 27; }
    public static int RSN_BUSY_HERE_get() { return 28; }
    public static int RSN_SC_DECLINE_get() { return 29; }
    public static int RSN_SUCCESS_ALERTING_get() { return 30; }
    public static int RSN_SUCCESS_CONNECTED_get() { return 31; }
    public static int REGISTER_FAILED_get() { return 32; }
    public static int ILLEGAL_OPERATION_get() { return 33; }
    public static int AUDIO_INIT_FAILED_get() { return 34; }
    public static int SERVICE_UNAVAILABLE_get() { return 35; }

    private static final int SUCCESS = 36;

    // ---- enum names

    public static long new_EnumToString() { return alloc("EnumToString"); }
    public static void delete_EnumToString(long cPtr) { free(cPtr); }
    public static void EnumToString_Destroy() { }
    public static String EnumToString_GetStringAudioMediaConfType(int v) { return "AudioMediaConfType(" + v + ")"; }
    public static String EnumToString_GetStringCallState(int v) { return CallState.swigToEnum(v).name(); }
    public static String EnumToString_GetStringComunicationState(int v) { return ComunicationState.swigToEnum(v).name(); }
    public static String EnumToString_GetStringErrorCodeType(int v) { return ErrorCodeType.swigToEnum(v).name(); }
    public static String EnumToString_GetStringEventIdType(int v) { return EventIdType.swigToEnum(v).name(); }
    public static String EnumToString_GetStringHangupStatus(int v) { return HangupStatus.swigToEnum(v).name(); }
    public static String EnumToString_GetStringInvCallState(int v) { return "InvCallState(" + v + ")"; }
    public static String EnumToString_GetStringMediaRoute(int v) { return MediaRoute.swigToEnum(v).name(); }
    public static String EnumToString_GetStringMediaType(int v) { return MediaType.swigToEnum(v).name(); }
    public static String EnumToString_GetStringMethodIdType(int v) { return "MethodIdType(" + v + ")"; }
    public static String EnumToString_GetStringMuteType(int v) { return MuteType.swigToEnum(v).name(); }
    public static String EnumToString_GetStringOperationType(int v) { return OperationType.swigToEnum(v).name(); }
    public static String EnumToString_GetStringPjsipLogLevel(int v) { return PjsipLogLevel.swigToEnum(v).name(); }
    public static String EnumToString_GetStringRingbackOccurType(int v) { return RingbackOccurType.swigToEnum(v).name(); }
    public static String EnumToString_GetStringStatusCode(int v) { return StatusCodeByPjsip.swigToEnum(v).name(); }

    // ---- events: a PhoneEvent struct carries eventId and clientUUID; subtypes add fields

    private static long newEvent(String type, int eventId, String clientUUID) {
        long p = alloc(type);
        setField(p, "eventId", eventId);
        setField(p, "clientUUID", clientUUID);
        return p;
    }

    private static long typeCast(long eventPtr, String type) {
        Struct s = struct(eventPtr);
        return s != null && s.type.equals(type) ? eventPtr : 0L;
    }

    private static String describe(long cPtr) {
        Struct s = struct(cPtr);
        if (s == null) {
            return "null";
        }
        synchronized (s) {
            Map<String, Object> f = new HashMap<>(s.fields);
            Object id = f.remove("eventId");
            String name = id instanceof Integer ? EventIdType.swigToEnum((Integer) id).name() : s.type;
            return name + f;
        }
    }

    public static long new_PhoneEvent() { return newEvent("PhoneEvent", 0, ""); }
    public static void delete_PhoneEvent(long cPtr) { free(cPtr); }
    /**
     * Keeps the Java object on the struct and nothing more. SWIG's generated director_connect
     * instead hands the native director a JNI reference to the Java object, which native virtual
     * calls then go through.
     */
    public static void PhoneEvent_director_connect(PhoneEvent self, long cPtr, boolean memOwn, boolean weakGlobal) {
        Struct s = struct(cPtr);
        if (s != null) {
            s.director = self;
        }
    }
    /**
     * Ignores the request. In SWIG, change_ownership switches the director's reference to the Java
     * object between weak and strong.
     */
    public static void PhoneEvent_change_ownership(PhoneEvent self, long cPtr, boolean takeOrRelease) { }
    public static int PhoneEvent_getEventId(long cPtr, PhoneEvent self) {
        Integer v = (Integer) field(cPtr, "eventId");
        return v == null ? 0 : v;
    }
    public static int PhoneEvent_getEventIdSwigExplicitPhoneEvent(long cPtr, PhoneEvent self) { return PhoneEvent_getEventId(cPtr, self); }
    public static String PhoneEvent_getClientUUID(long cPtr, PhoneEvent self) {
        String v = (String) field(cPtr, "clientUUID");
        return v == null ? "" : v;
    }
    public static String PhoneEvent_getClientUUIDSwigExplicitPhoneEvent(long cPtr, PhoneEvent self) { return PhoneEvent_getClientUUID(cPtr, self); }
    public static String PhoneEvent_toString(long cPtr, PhoneEvent self) { return describe(cPtr); }
    public static String PhoneEvent_toStringSwigExplicitPhoneEvent(long cPtr, PhoneEvent self) { return describe(cPtr); }

    public static long DumpEvent_SWIGUpcast(long cPtr) { return cPtr; }
    public static long DumpEvent_typeCastPhoneEvent(long eventPtr, PhoneEvent event) { return typeCast(eventPtr, "DumpEvent"); }
    public static String DumpEvent_toString(long cPtr, DumpEvent self) { return describe(cPtr); }
    public static long IncomingCallEvent_SWIGUpcast(long cPtr) { return cPtr; }
    public static long IncomingCallEvent_typeCastPhoneEvent(long eventPtr, PhoneEvent event) { return typeCast(eventPtr, "IncomingCallEvent"); }
    public static String IncomingCallEvent_toString(long cPtr, IncomingCallEvent self) { return describe(cPtr); }
    public static long IpChangeCompleteEvent_SWIGUpcast(long cPtr) { return cPtr; }
    public static long IpChangeCompleteEvent_typeCastPhoneEvent(long eventPtr, PhoneEvent event) { return typeCast(eventPtr, "IpChangeCompleteEvent"); }
    public static String IpChangeCompleteEvent_toString(long cPtr, IpChangeCompleteEvent self) { return describe(cPtr); }

    // ---- listener: the director is the Java listener itself; the base class handles nothing

    public static long new_PhoneEventListener() { return alloc("PhoneEventListener"); }
    public static void delete_PhoneEventListener(long cPtr) { free(cPtr); }
    public static void PhoneEventListener_director_connect(PhoneEventListener self, long cPtr, boolean memOwn, boolean weakGlobal) {
        Struct s = struct(cPtr);
        if (s != null) {
            s.director = self;
        }
    }
    public static void PhoneEventListener_change_ownership(PhoneEventListener self, long cPtr, boolean takeOrRelease) { }
    public static void PhoneEventListener_handleEvent(long cPtr, PhoneEventListener self, long eventPtr, PhoneEvent event) { }
    public static void PhoneEventListener_handleEventSwigExplicitPhoneEventListener(long cPtr, PhoneEventListener self, long eventPtr, PhoneEvent event) { }
    public static void PhoneEventListener_handleSipSignalEvent(long cPtr, PhoneEventListener self, long eventPtr, PhoneEvent event) { }
    public static void PhoneEventListener_handleSipSignalEventSwigExplicitPhoneEventListener(long cPtr, PhoneEventListener self, long eventPtr, PhoneEvent event) { }
    public static void PhoneEventListener_notifyRegState(long cPtr, PhoneEventListener self, int status, String reason, int expires) { }
    public static void PhoneEventListener_notifyRegStateSwigExplicitPhoneEventListener(long cPtr, PhoneEventListener self, int status, String reason, int expires) { }

    // ---- PhoneCallInfoVector: a list of PhoneCallInfo handles

    @SuppressWarnings("unchecked")
    private static List<Long> items(long cPtr) {
        Object v = field(cPtr, "items");
        if (v == null) {
            v = new ArrayList<Long>();
            setField(cPtr, "items", v);
        }
        return (List<Long>) v;
    }

    private static long copyCallInfo(long infoPtr) {
        Struct src = struct(infoPtr);
        long p = alloc("PhoneCallInfo");
        if (src != null) {
            synchronized (src) {
                struct(p).fields.putAll(src.fields);
            }
        }
        return p;
    }

    public static long new_PhoneCallInfoVector__SWIG_0() { return alloc("PhoneCallInfoVector"); }
    public static long new_PhoneCallInfoVector__SWIG_1(long otherPtr, PhoneCallInfoVector other) {
        long p = alloc("PhoneCallInfoVector");
        for (Long item : items(otherPtr)) {
            items(p).add(copyCallInfo(item));
        }
        return p;
    }
    public static long new_PhoneCallInfoVector__SWIG_2(int count, long infoPtr, PhoneCallInfo info) {
        long p = alloc("PhoneCallInfoVector");
        for (int i = 0; i < count; i++) {
            items(p).add(copyCallInfo(infoPtr));
        }
        return p;
    }
    public static void delete_PhoneCallInfoVector(long cPtr) { free(cPtr); }
    public static long PhoneCallInfoVector_capacity(long cPtr, PhoneCallInfoVector self) {
        Long cap = (Long) field(cPtr, "capacity");
        return Math.max(cap == null ? 0L : cap, items(cPtr).size());
    }
    public static void PhoneCallInfoVector_reserve(long cPtr, PhoneCallInfoVector self, long capacity) {
        if (capacity > PhoneCallInfoVector_capacity(cPtr, self)) {
            setField(cPtr, "capacity", capacity);
        }
    }
    public static boolean PhoneCallInfoVector_isEmpty(long cPtr, PhoneCallInfoVector self) { return items(cPtr).isEmpty(); }
    public static void PhoneCallInfoVector_clear(long cPtr, PhoneCallInfoVector self) { items(cPtr).clear(); }
    public static int PhoneCallInfoVector_doSize(long cPtr, PhoneCallInfoVector self) { return items(cPtr).size(); }
    public static void PhoneCallInfoVector_doAdd__SWIG_0(long cPtr, PhoneCallInfoVector self, long infoPtr, PhoneCallInfo info) {
        items(cPtr).add(copyCallInfo(infoPtr));
    }
    public static void PhoneCallInfoVector_doAdd__SWIG_1(long cPtr, PhoneCallInfoVector self, int index, long infoPtr, PhoneCallInfo info) {
        items(cPtr).add(index, copyCallInfo(infoPtr));
    }
    public static long PhoneCallInfoVector_doGet(long cPtr, PhoneCallInfoVector self, int index) { return items(cPtr).get(index); }
    public static long PhoneCallInfoVector_doRemove(long cPtr, PhoneCallInfoVector self, int index) { return items(cPtr).remove(index); }
    public static long PhoneCallInfoVector_doSet(long cPtr, PhoneCallInfoVector self, int index, long infoPtr, PhoneCallInfo info) {
        return items(cPtr).set(index, copyCallInfo(infoPtr));
    }
    public static void PhoneCallInfoVector_doRemoveRange(long cPtr, PhoneCallInfoVector self, int fromIndex, int toIndex) {
        items(cPtr).subList(fromIndex, toIndex).clear();
    }

    // ---- the soft phone: registration, one call at a time, far end that rings then answers

    private static final class Phone {
        final List<PhoneEventListener> listeners = new ArrayList<>();
        PhoneSDK director;
        boolean registered;
        String account = "";
        long call;
        long connectedAt;
        final List<java.util.concurrent.Future<?>> pending = new ArrayList<>();
        final StringBuilder dtmf = new StringBuilder();
        int mute;
        int route;
        final Map<Integer, Integer> volumes = new HashMap<>();
        int ecOptions;
        int ecTailLen;
        final Map<String, Object> settings = new HashMap<>();
        int nextPjsipCallId;
    }

    private static Phone phone(long sdkPtr) {
        Struct s = struct(sdkPtr);
        return s == null ? null : (Phone) s.fields.get("phone");
    }

    private static long result(int errorCode, String uuid) {
        long p = alloc("ErrorTypeAndUUID");
        setField(p, "errorCode", errorCode);
        setField(p, "uuid", uuid == null ? "" : uuid);
        return p;
    }

    private static void dispatch(Phone phone, long eventPtr) {
        List<PhoneEventListener> targets;
        synchronized (phone) {
            targets = new ArrayList<>(phone.listeners);
        }
        for (PhoneEventListener l : targets) {
            l.handleEvent(new PhoneEvent(eventPtr, false));
        }
    }

    private static void fire(final Phone phone, final int eventId, final String clientUUID, long delayMs) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                dispatch(phone, newEvent("PhoneEvent", eventId, clientUUID));
            }
        };
        synchronized (phone) {
            phone.pending.add(engine().schedule(r, delayMs, TimeUnit.MILLISECONDS));
        }
    }

    private static String uuidOf(long infoPtr) {
        return PhoneCallInfo_clientUUID_get(infoPtr, null);
    }

    private static void setState(Phone phone, int state, String text) {
        setField(phone.call, "callState", state);
        setField(phone.call, "stateText", text);
    }

    private static int callState(Phone phone) {
        return phone.call == 0 ? CallStateValues.IDLE : PhoneCallInfo_callState_get(phone.call, null);
    }

    /** CallState numbers (read as ints so that loading this class never loads the enums). */
    private static final class CallStateValues {
        static final int IDLE = 0, DIALING = 1, ALERTING = 2, INCOMING = 3, CONNECTED = 4, HELD = 5, CLEARED = 6;
    }

    /** EventIdType numbers, as EventIdType declares them. */
    private static final class Events {
        static final int ALERTING = 2, CONNECTED = 3, HELD = 4, RETRIEVED = 5, CLEARED = 6, DTMF_SENT = 8,
                MUTE_CHANGED = 9, ROUTE_CHANGED = 10, IP_CHANGE_COMPLETE = 12;
    }

    private static boolean inCall(Phone phone) {
        int s = callState(phone);
        return s == CallStateValues.CONNECTED || s == CallStateValues.HELD;
    }

    private static int endCall(final Phone phone) {
        if (phone.call == 0) {
            return RSN_INVALID_CALL_ID_get();
        }
        for (java.util.concurrent.Future<?> f : phone.pending) {
            f.cancel(false);
        }
        phone.pending.clear();
        setState(phone, CallStateValues.CLEARED, "DISCONNECTED");
        String uuid = uuidOf(phone.call);
        phone.call = 0;
        phone.connectedAt = 0;
        phone.dtmf.setLength(0);
        fire(phone, Events.CLEARED, uuid, 0);
        return SUCCESS;
    }

    private static boolean matches(Phone phone, String callId) {
        return phone.call != 0 && (callId == null || callId.isEmpty() || callId.equals(uuidOf(phone.call))
                || callId.equals(PhoneCallInfo_UCID_get(phone.call, null)));
    }

    public static long new_PhoneSDK(long listenerPtr, PhoneEventListener listener) {
        long p = alloc("PhoneSDK");
        Phone phone = new Phone();
        if (listener != null) {
            phone.listeners.add(listener);
        }
        struct(p).fields.put("phone", phone);
        return p;
    }

    public static void delete_PhoneSDK(long cPtr) { free(cPtr); }

    public static void PhoneSDK_director_connect(PhoneSDK self, long cPtr, boolean memOwn, boolean weakGlobal) {
        Phone phone = phone(cPtr);
        if (phone != null) {
            phone.director = self;
        }
    }

    public static void PhoneSDK_change_ownership(PhoneSDK self, long cPtr, boolean takeOrRelease) { }

    public static void PhoneSDK_addEventListener(long cPtr, PhoneSDK self, long listenerPtr, PhoneEventListener listener) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            if (listener != null && !phone.listeners.contains(listener)) {
                phone.listeners.add(listener);
            }
        }
    }

    public static void PhoneSDK_removeEventListener(long cPtr, PhoneSDK self, long listenerPtr, PhoneEventListener listener) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            phone.listeners.remove(listener);
        }
    }

    public static void PhoneSDK_handleEvent(long cPtr, PhoneSDK self, long eventPtr, PhoneEvent event) {
        dispatch(phone(cPtr), eventPtr);
    }

    /**
     * Any non-empty account registers, and the password and domain are never read. Listeners
     * always get status 200 "OK" with an expiry of 3600, whereas a real registration with a SIP
     * server can be refused.
     */
    public static long PhoneSDK_init(long cPtr, PhoneSDK self, long infoPtr, PhoneInfo info) {
        final Phone phone = phone(cPtr);
        long r = alloc("PhoneSDKInitResult");
        String account = PhoneInfo_account_get(infoPtr, info);
        if (account.isEmpty()) {
            setField(r, "errorCode", NULL_PARAM_get());
            return r;
        }
        synchronized (phone) {
            phone.account = account;
            phone.registered = true;
        }
        setField(r, "errorCode", SUCCESS);
        notifyRegistered(phone);
        return r;
    }

    private static void notifyRegistered(final Phone phone) {
        engine().execute(new Runnable() {
            @Override
            public void run() {
                List<PhoneEventListener> targets;
                synchronized (phone) {
                    targets = new ArrayList<>(phone.listeners);
                }
                for (PhoneEventListener l : targets) {
                    l.notifyRegState(StatusCodeByPjsip.swigToEnum(200), "OK", 3600);
                }
            }
        });
    }

    public static int PhoneSDK_updateRegisterAccount(long cPtr, PhoneSDK self, long infoPtr, SipAccountInfo info) {
        Phone phone = phone(cPtr);
        String account = SipAccountInfo_account_get(infoPtr, info);
        if (account.isEmpty()) {
            return NULL_PARAM_get();
        }
        synchronized (phone) {
            phone.account = account;
            phone.registered = true;
        }
        notifyRegistered(phone);
        return SUCCESS;
    }

    /**
     * The far end here always rings after ALERT_DELAY_MS and answers ALERT_DELAY_MS +
     * ANSWER_DELAY_MS after the call is placed (50 + 300 = 350 ms by default). A real call depends
     * on whether the callee answers at all.
     */
    public static long PhoneSDK_call(long cPtr, PhoneSDK self, String number, String callId, String extension, String extSpec) {
        final Phone phone = phone(cPtr);
        synchronized (phone) {
            if (!phone.registered) {
                return result(REGISTER_FAILED_get(), null);
            }
            if (number == null || number.isEmpty()) {
                return result(NULL_PARAM_get(), null);
            }
            if (phone.call != 0) {
                return result(CALL_EXISTS_get(), uuidOf(phone.call));
            }
            final String uuid = UUID.randomUUID().toString();
            long info = alloc("PhoneCallInfo");
            phone.call = info;
            setField(info, "isUAC", true);
            setField(info, "account", phone.account);
            setField(info, "clientUUID", uuid);
            setField(info, "UCID", callId == null ? "" : callId);
            setField(info, "calling", phone.account);
            setField(info, "called", number);
            setField(info, "uui", extension == null ? "" : extension);
            setField(info, "ext", extSpec == null ? "" : extSpec);
            setField(info, "pjsipCallId", phone.nextPjsipCallId++);
            setState(phone, CallStateValues.DIALING, "CALLING");
            final long callPtr = info;
            phone.pending.add(engine().schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (phone) {
                        if (phone.call != callPtr) {
                            return;
                        }
                        setState(phone, CallStateValues.ALERTING, "EARLY");
                    }
                    dispatch(phone, newEvent("PhoneEvent", Events.ALERTING, uuid));
                }
            }, ALERT_DELAY_MS, TimeUnit.MILLISECONDS));
            phone.pending.add(engine().schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (phone) {
                        if (phone.call != callPtr) {
                            return;
                        }
                        setState(phone, CallStateValues.CONNECTED, "CONFIRMED");
                        phone.connectedAt = System.currentTimeMillis();
                    }
                    dispatch(phone, newEvent("PhoneEvent", Events.CONNECTED, uuid));
                }
            }, ALERT_DELAY_MS + ANSWER_DELAY_MS, TimeUnit.MILLISECONDS));
            return result(SUCCESS, uuid);
        }
    }

    public static long PhoneSDK_answer(long cPtr, PhoneSDK self) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            if (callState(phone) != CallStateValues.INCOMING) {
                return result(ILLEGAL_OPERATION_get(), null);
            }
            setState(phone, CallStateValues.CONNECTED, "CONFIRMED");
            phone.connectedAt = System.currentTimeMillis();
            String uuid = uuidOf(phone.call);
            fire(phone, Events.CONNECTED, uuid, 0);
            return result(SUCCESS, uuid);
        }
    }

    public static int PhoneSDK_hangup__SWIG_0(long cPtr, PhoneSDK self, String callId) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            return matches(phone, callId) ? endCall(phone) : RSN_INVALID_CALL_ID_get();
        }
    }

    public static int PhoneSDK_hangup__SWIG_1(long cPtr, PhoneSDK self) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            return endCall(phone);
        }
    }

    public static long PhoneSDK_hangupUCID(long cPtr, PhoneSDK self, String ucid) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            String uuid = phone.call == 0 ? null : uuidOf(phone.call);
            return result(matches(phone, ucid) ? endCall(phone) : RSN_INVALID_CALL_ID_get(), uuid);
        }
    }

    private static int hold(Phone phone, String callId, boolean hold) {
        synchronized (phone) {
            if (!matches(phone, callId)) {
                return RSN_INVALID_CALL_ID_get();
            }
            int expected = hold ? CallStateValues.CONNECTED : CallStateValues.HELD;
            if (callState(phone) != expected) {
                return RSN_CALL_STATE_ERROR_get();
            }
            setState(phone, hold ? CallStateValues.HELD : CallStateValues.CONNECTED, hold ? "HOLD" : "CONFIRMED");
            fire(phone, hold ? Events.HELD : Events.RETRIEVED, uuidOf(phone.call), 0);
            return SUCCESS;
        }
    }

    public static int PhoneSDK_hold__SWIG_0(long cPtr, PhoneSDK self) { return hold(phone(cPtr), null, true); }
    public static int PhoneSDK_hold__SWIG_1(long cPtr, PhoneSDK self, String callId) { return hold(phone(cPtr), callId, true); }
    public static long PhoneSDK_holdUCID(long cPtr, PhoneSDK self, String ucid) {
        Phone phone = phone(cPtr);
        return result(hold(phone, ucid, true), phone.call == 0 ? null : uuidOf(phone.call));
    }
    public static int PhoneSDK_retrieve__SWIG_0(long cPtr, PhoneSDK self) { return hold(phone(cPtr), null, false); }
    public static int PhoneSDK_retrieve__SWIG_1(long cPtr, PhoneSDK self, String callId) { return hold(phone(cPtr), callId, false); }
    public static long PhoneSDK_retrieveUCID(long cPtr, PhoneSDK self, String ucid) {
        Phone phone = phone(cPtr);
        return result(hold(phone, ucid, false), phone.call == 0 ? null : uuidOf(phone.call));
    }

    private static int sendDtmf(Phone phone, String digits) {
        synchronized (phone) {
            if (digits == null || digits.isEmpty()) {
                return NULL_PARAM_get();
            }
            if (callState(phone) != CallStateValues.CONNECTED) {
                return RSN_CALL_STATE_ERROR_get();
            }
            for (char c : digits.toCharArray()) {
                if ("0123456789*#ABCD".indexOf(Character.toUpperCase(c)) < 0) {
                    return ILLEGAL_OPERATION_get();
                }
            }
            phone.dtmf.append(digits);
            fire(phone, Events.DTMF_SENT, uuidOf(phone.call), 0);
            return SUCCESS;
        }
    }

    public static int PhoneSDK_sendDTMF(long cPtr, PhoneSDK self, String digits) { return sendDtmf(phone(cPtr), digits); }
    public static long PhoneSDK_sendDTMFUCID(long cPtr, PhoneSDK self, String digits) {
        Phone phone = phone(cPtr);
        int code = sendDtmf(phone, digits);
        return result(code, phone.call == 0 ? null : uuidOf(phone.call));
    }

    private static int setMute(Phone phone, int muteType) {
        synchronized (phone) {
            phone.mute = muteType;
            if (phone.call != 0) {
                fire(phone, Events.MUTE_CHANGED, uuidOf(phone.call), 0);
            }
            return SUCCESS;
        }
    }

    public static int PhoneSDK_setMute(long cPtr, PhoneSDK self, int muteType) { return setMute(phone(cPtr), muteType); }
    public static long PhoneSDK_setMuteUCID(long cPtr, PhoneSDK self, int muteType) {
        Phone phone = phone(cPtr);
        return result(setMute(phone, muteType), phone.call == 0 ? null : uuidOf(phone.call));
    }

    public static int PhoneSDK_setMediaRoute(long cPtr, PhoneSDK self, int route) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            phone.route = route;
            if (phone.call != 0) {
                fire(phone, Events.ROUTE_CHANGED, uuidOf(phone.call), 0);
            }
            return SUCCESS;
        }
    }

    public static int PhoneSDK_getMediaRoute(long cPtr, PhoneSDK self) { return phone(cPtr).route; }

    public static int PhoneSDK_setVolume(long cPtr, PhoneSDK self, int mediaType, int value) {
        if (value < 0 || value > 100) {
            return ILLEGAL_OPERATION_get();
        }
        Phone phone = phone(cPtr);
        synchronized (phone) {
            phone.volumes.put(mediaType, value);
        }
        return SUCCESS;
    }

    public static int PhoneSDK_getVolume(long cPtr, PhoneSDK self, int mediaType) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            Integer v = phone.volumes.get(mediaType);
            return v == null ? 100 : v;
        }
    }

    private static int withCall(Phone phone, boolean endsCall) {
        synchronized (phone) {
            if (!inCall(phone)) {
                return phone.call == 0 ? RSN_INVALID_CALL_ID_get() : RSN_CALL_STATE_ERROR_get();
            }
            return endsCall ? endCall(phone) : SUCCESS;
        }
    }

    private static boolean noTarget(String target) {
        return target == null || target.isEmpty();
    }

    public static int PhoneSDK_transfer__SWIG_0(long cPtr, PhoneSDK self) { return withCall(phone(cPtr), true); }
    public static long PhoneSDK_transfer__SWIG_1(long cPtr, PhoneSDK self, String targetA, String callIdB, String scheduleTime) {
        Phone phone = phone(cPtr);
        String uuid = phone.call == 0 ? null : uuidOf(phone.call);
        return result(noTarget(targetA) ? NULL_PARAM_get() : withCall(phone, true), uuid);
    }
    public static int PhoneSDK_transfer__SWIG_2(long cPtr, PhoneSDK self, String targetA, String callIdB) {
        return noTarget(targetA) ? NULL_PARAM_get() : withCall(phone(cPtr), true);
    }
    public static long PhoneSDK_complexTransfer(long cPtr, PhoneSDK self, String targetA, String callIdB, String scheduleTime) {
        return PhoneSDK_transfer__SWIG_1(cPtr, self, targetA, callIdB, scheduleTime);
    }
    public static int PhoneSDK_conference__SWIG_0(long cPtr, PhoneSDK self) { return withCall(phone(cPtr), false); }
    public static int PhoneSDK_conference__SWIG_1(long cPtr, PhoneSDK self, String callIdA, String callIdB) {
        return noTarget(callIdA) || noTarget(callIdB) ? NULL_PARAM_get() : withCall(phone(cPtr), false);
    }
    public static int PhoneSDK_consultation(long cPtr, PhoneSDK self, String callIdA, String callIdB, String scheduleTime) {
        return noTarget(callIdA) ? NULL_PARAM_get() : withCall(phone(cPtr), false);
    }
    public static int PhoneSDK_invite(long cPtr, PhoneSDK self, String ucid, String callId, String info) {
        return noTarget(ucid) ? NULL_PARAM_get() : withCall(phone(cPtr), false);
    }

    public static int PhoneSDK_sendInstantMessage(long cPtr, PhoneSDK self, String to, String msg) {
        Phone phone = phone(cPtr);
        if (noTarget(to) || msg == null) {
            return NULL_PARAM_get();
        }
        return phone.registered ? SUCCESS : REGISTER_FAILED_get();
    }

    public static long PhoneSDK_sendInstantMessageUUID(long cPtr, PhoneSDK self, String to, String msg) {
        return result(PhoneSDK_sendInstantMessage(cPtr, self, to, msg), UUID.randomUUID().toString());
    }

    /**
     * Only records the uri and the loop count; no sound is played.
     */
    public static int PhoneSDK_playVoice(long cPtr, PhoneSDK self, String uri, int loop) {
        if (noTarget(uri)) {
            return NULL_PARAM_get();
        }
        phone(cPtr).settings.put("playVoice", uri + "x" + loop);
        return SUCCESS;
    }

    public static long PhoneSDK_getCurrentCallInfo(long cPtr, PhoneSDK self) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            return phone.call == 0 ? 0L : copyCallInfo(phone.call);
        }
    }

    public static long PhoneSDK_getPhoneCallInfo(long cPtr, PhoneSDK self, String callId) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            return matches(phone, callId) && !noTarget(callId) ? copyCallInfo(phone.call) : 0L;
        }
    }

    public static long PhoneSDK_getAllCallInfo(long cPtr, PhoneSDK self) {
        Phone phone = phone(cPtr);
        long v = alloc("PhoneCallInfoVector");
        synchronized (phone) {
            if (phone.call != 0) {
                items(v).add(copyCallInfo(phone.call));
            }
        }
        return v;
    }

    /** Packets the far end has sent: 50 a second (20 ms frames) since the call connected. */
    private static long rxPackets(Phone phone) {
        // Derived from the clock alone, for example 2.5 s after connecting gives 2500 / 20 = 125.
        // No packets are actually counted, so a connected call shows traffic even with no network
        // at all.
        return phone.connectedAt == 0 ? 0 : (System.currentTimeMillis() - phone.connectedAt) / 20;
    }

    public static int PhoneSDK_getRxCount(long cPtr, PhoneSDK self) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            return (int) rxPackets(phone);
        }
    }

    public static String PhoneSDK_getCallDump(long cPtr, PhoneSDK self, String callId) {
        Phone phone = phone(cPtr);
        synchronized (phone) {
            if (!matches(phone, callId)) {
                return "";
            }
            long seconds = phone.connectedAt == 0 ? 0 : (System.currentTimeMillis() - phone.connectedAt) / 1000;
            return "call " + uuidOf(phone.call) + " to " + PhoneCallInfo_called_get(phone.call, null)
                    + "\nstate " + PhoneCallInfo_stateText_get(phone.call, null)
                    + "\nduration " + seconds + "s"
                    + "\nrx packets " + rxPackets(phone)
                    + "\nmute " + phone.mute + ", route " + phone.route
                    + "\ndtmf " + phone.dtmf;
        }
    }

    public static long PhoneSDK_getCallStreamStat(long cPtr, PhoneSDK self, String callId) {
        long p = alloc("CallStreamStat");
        setField(p, "rxPackets", PhoneSDK_getRxCount(cPtr, self));
        return p;
    }

    public static long PhoneSDK_getCodecEnum(long cPtr, PhoneSDK self) {
        long p = alloc("CodecIdVector");
        Object priority = phone(cPtr).settings.get("codecPriority");
        setField(p, "codecs", priority == null ? "opus/48000,PCMA/8000,PCMU/8000" : priority);
        return p;
    }

    /**
     * Returns a fixed text instead of the build version of a native engine.
     */
    public static long PhoneSDK_getVersion(long cPtr, PhoneSDK self) {
        long p = alloc("Version");
        setField(p, "version", "stand-in 1.0");
        return p;
    }

    public static void PhoneSDK_codecSetPriority(long cPtr, PhoneSDK self, String priority) { phone(cPtr).settings.put("codecPriority", priority); }
    public static void PhoneSDK_setDataPath(long cPtr, PhoneSDK self, String path) { phone(cPtr).settings.put("dataPath", path); }
    public static void PhoneSDK_setOpusParameters(long cPtr, PhoneSDK self, int enable, int avgBitrate, int complexity) {
        phone(cPtr).settings.put("opus", enable + "/" + avgBitrate + "/" + complexity);
    }
    public static void PhoneSDK_setRingback(long cPtr, PhoneSDK self, int occurType, boolean status) { phone(cPtr).settings.put("ringback" + occurType, status); }
    public static void PhoneSDK_registerThread(long cPtr, PhoneSDK self) { }
    public static void PhoneSDK_trackOperationExceptionMethod(long cPtr, PhoneSDK self, int code) { phone(cPtr).settings.put("lastException", code); }
    public static void PhoneSDK_setECConfig(long cPtr, PhoneSDK self, int options, int tailLen) {
        Phone phone = phone(cPtr);
        phone.ecOptions = options;
        phone.ecTailLen = tailLen;
    }
    public static int PhoneSDK_getECConfigOptions(long cPtr, PhoneSDK self) { return phone(cPtr).ecOptions; }
    public static int PhoneSDK_getECConfigTailLen(long cPtr, PhoneSDK self) { return phone(cPtr).ecTailLen; }
    public static void PhoneSDK_showVideoWindow(long cPtr, PhoneSDK self, long window) { phone(cPtr).settings.put("videoWindow", window); }
    public static void PhoneSDK_hideVideoWindow(long cPtr, PhoneSDK self) { phone(cPtr).settings.remove("videoWindow"); }
    public static void PhoneSDK_startVideoPreview(long cPtr, PhoneSDK self, long window) { phone(cPtr).settings.put("preview", window); }
    public static void PhoneSDK_stopVideoPreview(long cPtr, PhoneSDK self) { phone(cPtr).settings.remove("preview"); }

    /**
     * Once registered, this always queues an IpChangeCompleteEvent whose result is true. No
     * re-registration happens, so the change can never fail here.
     */
    public static boolean PhoneSDK_ipAddressChanged(long cPtr, PhoneSDK self) {
        final Phone phone = phone(cPtr);
        if (!phone.registered) {
            return false;
        }
        engine().execute(new Runnable() {
            @Override
            public void run() {
                long e = newEvent("IpChangeCompleteEvent", Events.IP_CHANGE_COMPLETE, "");
                setField(e, "result", true);
                dispatch(phone, e);
            }
        });
        return true;
    }

    public static boolean PhoneSDK_isMethodCompatible(long cPtr, PhoneSDK self, String methodName, int rxCount, int txCount) {
        for (java.lang.reflect.Method m : PhoneSDK.class.getMethods()) {
            if (m.getName().equals(methodName)) {
                return rxCount >= 0 && txCount >= 0;
            }
        }
        return false;
    }

    public static boolean PhoneSDK_destroy(long cPtr, PhoneSDK self) {
        Phone phone = phone(cPtr);
        if (phone == null) {
            return false;
        }
        synchronized (phone) {
            if (phone.call != 0) {
                endCall(phone);
            }
            phone.registered = false;
            phone.listeners.clear();
        }
        return true;
    }

    // ---- plain structs
    // DumpEvent
    public static long new_DumpEvent() {
        return alloc("DumpEvent");
    }

    public static void delete_DumpEvent(long cPtr) {
        free(cPtr);
    }

    public static String DumpEvent_dumpInfo_get(long cPtr, DumpEvent self) {
        String v = (String) field(cPtr, "dumpInfo");
        return v == null ? "" : v;
    }

    public static void DumpEvent_dumpInfo_set(long cPtr, DumpEvent self, String value) {
        setField(cPtr, "dumpInfo", value);
    }

    public static boolean DumpEvent_flag_get(long cPtr, DumpEvent self) {
        Boolean v = (Boolean) field(cPtr, "flag");
        return v == null ? false : v;
    }

    public static void DumpEvent_flag_set(long cPtr, DumpEvent self, boolean value) {
        setField(cPtr, "flag", value);
    }

    // EchoConfig
    public static long new_EchoConfig() {
        return alloc("EchoConfig");
    }

    public static void delete_EchoConfig(long cPtr) {
        free(cPtr);
    }

    public static int EchoConfig_options_get(long cPtr, EchoConfig self) {
        Integer v = (Integer) field(cPtr, "options");
        return v == null ? 0 : v;
    }

    public static void EchoConfig_options_set(long cPtr, EchoConfig self, int value) {
        setField(cPtr, "options", value);
    }

    public static int EchoConfig_tailLen_get(long cPtr, EchoConfig self) {
        Integer v = (Integer) field(cPtr, "tailLen");
        return v == null ? 0 : v;
    }

    public static void EchoConfig_tailLen_set(long cPtr, EchoConfig self, int value) {
        setField(cPtr, "tailLen", value);
    }

    // ErrorTypeAndStatus
    public static long new_ErrorTypeAndStatus() {
        return alloc("ErrorTypeAndStatus");
    }

    public static void delete_ErrorTypeAndStatus(long cPtr) {
        free(cPtr);
    }

    public static int ErrorTypeAndStatus_codeNumber_get(long cPtr, ErrorTypeAndStatus self) {
        Integer v = (Integer) field(cPtr, "codeNumber");
        return v == null ? 0 : v;
    }

    public static void ErrorTypeAndStatus_codeNumber_set(long cPtr, ErrorTypeAndStatus self, int value) {
        setField(cPtr, "codeNumber", value);
    }

    public static int ErrorTypeAndStatus_eventIdType_get(long cPtr, ErrorTypeAndStatus self) {
        Integer v = (Integer) field(cPtr, "eventIdType");
        return v == null ? 0 : v;
    }

    public static void ErrorTypeAndStatus_eventIdType_set(long cPtr, ErrorTypeAndStatus self, int value) {
        setField(cPtr, "eventIdType", value);
    }

    // IncomingCallEvent
    public static long new_IncomingCallEvent() {
        return alloc("IncomingCallEvent");
    }

    public static void delete_IncomingCallEvent(long cPtr) {
        free(cPtr);
    }

    public static String IncomingCallEvent_calling_get(long cPtr, IncomingCallEvent self) {
        String v = (String) field(cPtr, "calling");
        return v == null ? "" : v;
    }

    public static void IncomingCallEvent_calling_set(long cPtr, IncomingCallEvent self, String value) {
        setField(cPtr, "calling", value);
    }

    public static String IncomingCallEvent_deviceID_get(long cPtr, IncomingCallEvent self) {
        String v = (String) field(cPtr, "deviceID");
        return v == null ? "" : v;
    }

    public static void IncomingCallEvent_deviceID_set(long cPtr, IncomingCallEvent self, String value) {
        setField(cPtr, "deviceID", value);
    }

    public static String IncomingCallEvent_called_get(long cPtr, IncomingCallEvent self) {
        String v = (String) field(cPtr, "called");
        return v == null ? "" : v;
    }

    public static void IncomingCallEvent_called_set(long cPtr, IncomingCallEvent self, String value) {
        setField(cPtr, "called", value);
    }

    public static String IncomingCallEvent_UUI_get(long cPtr, IncomingCallEvent self) {
        String v = (String) field(cPtr, "UUI");
        return v == null ? "" : v;
    }

    public static void IncomingCallEvent_UUI_set(long cPtr, IncomingCallEvent self, String value) {
        setField(cPtr, "UUI", value);
    }

    public static String IncomingCallEvent_code_get(long cPtr, IncomingCallEvent self) {
        String v = (String) field(cPtr, "code");
        return v == null ? "" : v;
    }

    public static void IncomingCallEvent_code_set(long cPtr, IncomingCallEvent self, String value) {
        setField(cPtr, "code", value);
    }

    public static String IncomingCallEvent_displayName_get(long cPtr, IncomingCallEvent self) {
        String v = (String) field(cPtr, "displayName");
        return v == null ? "" : v;
    }

    public static void IncomingCallEvent_displayName_set(long cPtr, IncomingCallEvent self, String value) {
        setField(cPtr, "displayName", value);
    }

    // IpChangeCompleteEvent
    public static long new_IpChangeCompleteEvent() {
        return alloc("IpChangeCompleteEvent");
    }

    public static void delete_IpChangeCompleteEvent(long cPtr) {
        free(cPtr);
    }

    public static boolean IpChangeCompleteEvent_result_get(long cPtr, IpChangeCompleteEvent self) {
        Boolean v = (Boolean) field(cPtr, "result");
        return v == null ? false : v;
    }

    public static void IpChangeCompleteEvent_result_set(long cPtr, IpChangeCompleteEvent self, boolean value) {
        setField(cPtr, "result", value);
    }

    // JBufferStat
    public static long new_JBufferStat() {
        return alloc("JBufferStat");
    }

    public static void delete_JBufferStat(long cPtr) {
        free(cPtr);
    }

    public static long JBufferStat_avgDelayMsec_get(long cPtr, JBufferStat self) {
        Long v = (Long) field(cPtr, "avgDelayMsec");
        return v == null ? 0L : v;
    }

    public static void JBufferStat_avgDelayMsec_set(long cPtr, JBufferStat self, long value) {
        setField(cPtr, "avgDelayMsec", value);
    }

    public static long JBufferStat_minDelayMsec_get(long cPtr, JBufferStat self) {
        Long v = (Long) field(cPtr, "minDelayMsec");
        return v == null ? 0L : v;
    }

    public static void JBufferStat_minDelayMsec_set(long cPtr, JBufferStat self, long value) {
        setField(cPtr, "minDelayMsec", value);
    }

    public static long JBufferStat_maxDelayMsec_get(long cPtr, JBufferStat self) {
        Long v = (Long) field(cPtr, "maxDelayMsec");
        return v == null ? 0L : v;
    }

    public static void JBufferStat_maxDelayMsec_set(long cPtr, JBufferStat self, long value) {
        setField(cPtr, "maxDelayMsec", value);
    }

    public static long JBufferStat_devDelayMsec_get(long cPtr, JBufferStat self) {
        Long v = (Long) field(cPtr, "devDelayMsec");
        return v == null ? 0L : v;
    }

    public static void JBufferStat_devDelayMsec_set(long cPtr, JBufferStat self, long value) {
        setField(cPtr, "devDelayMsec", value);
    }

    public static long JBufferStat_avgBurst_get(long cPtr, JBufferStat self) {
        Long v = (Long) field(cPtr, "avgBurst");
        return v == null ? 0L : v;
    }

    public static void JBufferStat_avgBurst_set(long cPtr, JBufferStat self, long value) {
        setField(cPtr, "avgBurst", value);
    }

    public static long JBufferStat_lost_get(long cPtr, JBufferStat self) {
        Long v = (Long) field(cPtr, "lost");
        return v == null ? 0L : v;
    }

    public static void JBufferStat_lost_set(long cPtr, JBufferStat self, long value) {
        setField(cPtr, "lost", value);
    }

    public static long JBufferStat_discard_get(long cPtr, JBufferStat self) {
        Long v = (Long) field(cPtr, "discard");
        return v == null ? 0L : v;
    }

    public static void JBufferStat_discard_set(long cPtr, JBufferStat self, long value) {
        setField(cPtr, "discard", value);
    }

    public static long JBufferStat_empty_get(long cPtr, JBufferStat self) {
        Long v = (Long) field(cPtr, "empty");
        return v == null ? 0L : v;
    }

    public static void JBufferStat_empty_set(long cPtr, JBufferStat self, long value) {
        setField(cPtr, "empty", value);
    }

    // JetterBufferConfig
    public static long new_JetterBufferConfig() {
        return alloc("JetterBufferConfig");
    }

    public static void delete_JetterBufferConfig(long cPtr) {
        free(cPtr);
    }

    public static int JetterBufferConfig_init_get(long cPtr, JetterBufferConfig self) {
        Integer v = (Integer) field(cPtr, "init");
        return v == null ? 0 : v;
    }

    public static void JetterBufferConfig_init_set(long cPtr, JetterBufferConfig self, int value) {
        setField(cPtr, "init", value);
    }

    public static int JetterBufferConfig_minPre_get(long cPtr, JetterBufferConfig self) {
        Integer v = (Integer) field(cPtr, "minPre");
        return v == null ? 0 : v;
    }

    public static void JetterBufferConfig_minPre_set(long cPtr, JetterBufferConfig self, int value) {
        setField(cPtr, "minPre", value);
    }

    public static int JetterBufferConfig_maxPre_get(long cPtr, JetterBufferConfig self) {
        Integer v = (Integer) field(cPtr, "maxPre");
        return v == null ? 0 : v;
    }

    public static void JetterBufferConfig_maxPre_set(long cPtr, JetterBufferConfig self, int value) {
        setField(cPtr, "maxPre", value);
    }

    public static int JetterBufferConfig_max_get(long cPtr, JetterBufferConfig self) {
        Integer v = (Integer) field(cPtr, "max");
        return v == null ? 0 : v;
    }

    public static void JetterBufferConfig_max_set(long cPtr, JetterBufferConfig self, int value) {
        setField(cPtr, "max", value);
    }

    // LatencyConfig
    public static long new_LatencyConfig() {
        return alloc("LatencyConfig");
    }

    public static void delete_LatencyConfig(long cPtr) {
        free(cPtr);
    }

    public static int LatencyConfig_capture_get(long cPtr, LatencyConfig self) {
        Integer v = (Integer) field(cPtr, "capture");
        return v == null ? 0 : v;
    }

    public static void LatencyConfig_capture_set(long cPtr, LatencyConfig self, int value) {
        setField(cPtr, "capture", value);
    }

    public static int LatencyConfig_playback_get(long cPtr, LatencyConfig self) {
        Integer v = (Integer) field(cPtr, "playback");
        return v == null ? 0 : v;
    }

    public static void LatencyConfig_playback_set(long cPtr, LatencyConfig self, int value) {
        setField(cPtr, "playback", value);
    }

    // PackageState
    public static long new_PackageState() {
        return alloc("PackageState");
    }

    public static void delete_PackageState(long cPtr) {
        free(cPtr);
    }

    public static long PackageState_updateCount_get(long cPtr, PackageState self) {
        Long v = (Long) field(cPtr, "updateCount");
        return v == null ? 0L : v;
    }

    public static void PackageState_updateCount_set(long cPtr, PackageState self, long value) {
        setField(cPtr, "updateCount", value);
    }

    public static long PackageState_pkt_get(long cPtr, PackageState self) {
        Long v = (Long) field(cPtr, "pkt");
        return v == null ? 0L : v;
    }

    public static void PackageState_pkt_set(long cPtr, PackageState self, long value) {
        setField(cPtr, "pkt", value);
    }

    public static long PackageState_bytes_get(long cPtr, PackageState self) {
        Long v = (Long) field(cPtr, "bytes");
        return v == null ? 0L : v;
    }

    public static void PackageState_bytes_set(long cPtr, PackageState self, long value) {
        setField(cPtr, "bytes", value);
    }

    public static long PackageState_discard_get(long cPtr, PackageState self) {
        Long v = (Long) field(cPtr, "discard");
        return v == null ? 0L : v;
    }

    public static void PackageState_discard_set(long cPtr, PackageState self, long value) {
        setField(cPtr, "discard", value);
    }

    public static long PackageState_loss_get(long cPtr, PackageState self) {
        Long v = (Long) field(cPtr, "loss");
        return v == null ? 0L : v;
    }

    public static void PackageState_loss_set(long cPtr, PackageState self, long value) {
        setField(cPtr, "loss", value);
    }

    public static long PackageState_reorder_get(long cPtr, PackageState self) {
        Long v = (Long) field(cPtr, "reorder");
        return v == null ? 0L : v;
    }

    public static void PackageState_reorder_set(long cPtr, PackageState self, long value) {
        setField(cPtr, "reorder", value);
    }

    public static long PackageState_dup_get(long cPtr, PackageState self) {
        Long v = (Long) field(cPtr, "dup");
        return v == null ? 0L : v;
    }

    public static void PackageState_dup_set(long cPtr, PackageState self, long value) {
        setField(cPtr, "dup", value);
    }

    public static long PackageState_speed_get(long cPtr, PackageState self) {
        Long v = (Long) field(cPtr, "speed");
        return v == null ? 0L : v;
    }

    public static void PackageState_speed_set(long cPtr, PackageState self, long value) {
        setField(cPtr, "speed", value);
    }

    public static float PackageState_discard_rate_get(long cPtr, PackageState self) {
        Float v = (Float) field(cPtr, "discard_rate");
        return v == null ? 0f : v;
    }

    public static void PackageState_discard_rate_set(long cPtr, PackageState self, float value) {
        setField(cPtr, "discard_rate", value);
    }

    public static float PackageState_loss_rate_get(long cPtr, PackageState self) {
        Float v = (Float) field(cPtr, "loss_rate");
        return v == null ? 0f : v;
    }

    public static void PackageState_loss_rate_set(long cPtr, PackageState self, float value) {
        setField(cPtr, "loss_rate", value);
    }

    public static float PackageState_reorder_rate_get(long cPtr, PackageState self) {
        Float v = (Float) field(cPtr, "reorder_rate");
        return v == null ? 0f : v;
    }

    public static void PackageState_reorder_rate_set(long cPtr, PackageState self, float value) {
        setField(cPtr, "reorder_rate", value);
    }

    public static float PackageState_dup_rate_get(long cPtr, PackageState self) {
        Float v = (Float) field(cPtr, "dup_rate");
        return v == null ? 0f : v;
    }

    public static void PackageState_dup_rate_set(long cPtr, PackageState self, float value) {
        setField(cPtr, "dup_rate", value);
    }

    public static long PackageState_lossType_get(long cPtr, PackageState self) {
        Long v = (Long) field(cPtr, "lossType");
        return v == null ? 0L : v;
    }

    public static void PackageState_lossType_set(long cPtr, PackageState self, long valuePtr, loss_type value) {
        setField(cPtr, "lossType", valuePtr);
    }

    public static long PackageState_loss_period_get(long cPtr, PackageState self) {
        Long v = (Long) field(cPtr, "loss_period");
        return v == null ? 0L : v;
    }

    public static void PackageState_loss_period_set(long cPtr, PackageState self, long valuePtr, PhoneSDK_MathStat value) {
        setField(cPtr, "loss_period", valuePtr);
    }

    public static long PackageState_jitter_get(long cPtr, PackageState self) {
        Long v = (Long) field(cPtr, "jitter");
        return v == null ? 0L : v;
    }

    public static void PackageState_jitter_set(long cPtr, PackageState self, long valuePtr, PhoneSDK_MathStat value) {
        setField(cPtr, "jitter", valuePtr);
    }

    // PhoneCallInfo
    public static long new_PhoneCallInfo() {
        return alloc("PhoneCallInfo");
    }

    public static void delete_PhoneCallInfo(long cPtr) {
        free(cPtr);
    }

    public static boolean PhoneCallInfo_isUAC_get(long cPtr, PhoneCallInfo self) {
        Boolean v = (Boolean) field(cPtr, "isUAC");
        return v == null ? false : v;
    }

    public static void PhoneCallInfo_isUAC_set(long cPtr, PhoneCallInfo self, boolean value) {
        setField(cPtr, "isUAC", value);
    }

    public static int PhoneCallInfo_callState_get(long cPtr, PhoneCallInfo self) {
        Integer v = (Integer) field(cPtr, "callState");
        return v == null ? 0 : v;
    }

    public static void PhoneCallInfo_callState_set(long cPtr, PhoneCallInfo self, int value) {
        setField(cPtr, "callState", value);
    }

    public static String PhoneCallInfo_stateText_get(long cPtr, PhoneCallInfo self) {
        String v = (String) field(cPtr, "stateText");
        return v == null ? "" : v;
    }

    public static void PhoneCallInfo_stateText_set(long cPtr, PhoneCallInfo self, String value) {
        setField(cPtr, "stateText", value);
    }

    public static String PhoneCallInfo_account_get(long cPtr, PhoneCallInfo self) {
        String v = (String) field(cPtr, "account");
        return v == null ? "" : v;
    }

    public static void PhoneCallInfo_account_set(long cPtr, PhoneCallInfo self, String value) {
        setField(cPtr, "account", value);
    }

    public static String PhoneCallInfo_clientUUID_get(long cPtr, PhoneCallInfo self) {
        String v = (String) field(cPtr, "clientUUID");
        return v == null ? "" : v;
    }

    public static void PhoneCallInfo_clientUUID_set(long cPtr, PhoneCallInfo self, String value) {
        setField(cPtr, "clientUUID", value);
    }

    public static String PhoneCallInfo_UCID_get(long cPtr, PhoneCallInfo self) {
        String v = (String) field(cPtr, "UCID");
        return v == null ? "" : v;
    }

    public static void PhoneCallInfo_UCID_set(long cPtr, PhoneCallInfo self, String value) {
        setField(cPtr, "UCID", value);
    }

    public static String PhoneCallInfo_calling_get(long cPtr, PhoneCallInfo self) {
        String v = (String) field(cPtr, "calling");
        return v == null ? "" : v;
    }

    public static void PhoneCallInfo_calling_set(long cPtr, PhoneCallInfo self, String value) {
        setField(cPtr, "calling", value);
    }

    public static String PhoneCallInfo_called_get(long cPtr, PhoneCallInfo self) {
        String v = (String) field(cPtr, "called");
        return v == null ? "" : v;
    }

    public static void PhoneCallInfo_called_set(long cPtr, PhoneCallInfo self, String value) {
        setField(cPtr, "called", value);
    }

    public static String PhoneCallInfo_uui_get(long cPtr, PhoneCallInfo self) {
        String v = (String) field(cPtr, "uui");
        return v == null ? "" : v;
    }

    public static void PhoneCallInfo_uui_set(long cPtr, PhoneCallInfo self, String value) {
        setField(cPtr, "uui", value);
    }

    public static String PhoneCallInfo_ext_get(long cPtr, PhoneCallInfo self) {
        String v = (String) field(cPtr, "ext");
        return v == null ? "" : v;
    }

    public static void PhoneCallInfo_ext_set(long cPtr, PhoneCallInfo self, String value) {
        setField(cPtr, "ext", value);
    }

    public static int PhoneCallInfo_pjsipCallId_get(long cPtr, PhoneCallInfo self) {
        Integer v = (Integer) field(cPtr, "pjsipCallId");
        return v == null ? 0 : v;
    }

    public static void PhoneCallInfo_pjsipCallId_set(long cPtr, PhoneCallInfo self, int value) {
        setField(cPtr, "pjsipCallId", value);
    }

    // ErrorTypeAndUUID
    public static long new_ErrorTypeAndUUID() {
        return alloc("ErrorTypeAndUUID");
    }

    public static void delete_ErrorTypeAndUUID(long cPtr) {
        free(cPtr);
    }

    public static int ErrorTypeAndUUID_errorCode_get(long cPtr, ErrorTypeAndUUID self) {
        Integer v = (Integer) field(cPtr, "errorCode");
        return v == null ? 0 : v;
    }

    public static void ErrorTypeAndUUID_errorCode_set(long cPtr, ErrorTypeAndUUID self, int value) {
        setField(cPtr, "errorCode", value);
    }

    public static String ErrorTypeAndUUID_uuid_get(long cPtr, ErrorTypeAndUUID self) {
        String v = (String) field(cPtr, "uuid");
        return v == null ? "" : v;
    }

    public static void ErrorTypeAndUUID_uuid_set(long cPtr, ErrorTypeAndUUID self, String value) {
        setField(cPtr, "uuid", value);
    }

    // PhoneSDKInitResult
    public static long new_PhoneSDKInitResult() {
        return alloc("PhoneSDKInitResult");
    }

    public static void delete_PhoneSDKInitResult(long cPtr) {
        free(cPtr);
    }

    public static int PhoneSDKInitResult_errorCode_get(long cPtr, PhoneSDKInitResult self) {
        Integer v = (Integer) field(cPtr, "errorCode");
        return v == null ? 0 : v;
    }

    public static void PhoneSDKInitResult_errorCode_set(long cPtr, PhoneSDKInitResult self, int value) {
        setField(cPtr, "errorCode", value);
    }

    // PhoneInfo
    public static long new_PhoneInfo() {
        return alloc("PhoneInfo");
    }

    public static void delete_PhoneInfo(long cPtr) {
        free(cPtr);
    }

    public static String PhoneInfo_account_get(long cPtr, PhoneInfo self) {
        String v = (String) field(cPtr, "account");
        return v == null ? "" : v;
    }

    public static void PhoneInfo_account_set(long cPtr, PhoneInfo self, String value) {
        setField(cPtr, "account", value);
    }

    public static String PhoneInfo_password_get(long cPtr, PhoneInfo self) {
        String v = (String) field(cPtr, "password");
        return v == null ? "" : v;
    }

    public static void PhoneInfo_password_set(long cPtr, PhoneInfo self, String value) {
        setField(cPtr, "password", value);
    }

    public static String PhoneInfo_domain_get(long cPtr, PhoneInfo self) {
        String v = (String) field(cPtr, "domain");
        return v == null ? "" : v;
    }

    public static void PhoneInfo_domain_set(long cPtr, PhoneInfo self, String value) {
        setField(cPtr, "domain", value);
    }

    public static String PhoneInfo_deviceId_get(long cPtr, PhoneInfo self) {
        String v = (String) field(cPtr, "deviceId");
        return v == null ? "" : v;
    }

    public static void PhoneInfo_deviceId_set(long cPtr, PhoneInfo self, String value) {
        setField(cPtr, "deviceId", value);
    }

    public static String PhoneInfo_displayName_get(long cPtr, PhoneInfo self) {
        String v = (String) field(cPtr, "displayName");
        return v == null ? "" : v;
    }

    public static void PhoneInfo_displayName_set(long cPtr, PhoneInfo self, String value) {
        setField(cPtr, "displayName", value);
    }

    // SipAccountInfo
    public static long new_SipAccountInfo() {
        return alloc("SipAccountInfo");
    }

    public static void delete_SipAccountInfo(long cPtr) {
        free(cPtr);
    }

    public static String SipAccountInfo_account_get(long cPtr, SipAccountInfo self) {
        String v = (String) field(cPtr, "account");
        return v == null ? "" : v;
    }

    public static void SipAccountInfo_account_set(long cPtr, SipAccountInfo self, String value) {
        setField(cPtr, "account", value);
    }

    public static String SipAccountInfo_password_get(long cPtr, SipAccountInfo self) {
        String v = (String) field(cPtr, "password");
        return v == null ? "" : v;
    }

    public static void SipAccountInfo_password_set(long cPtr, SipAccountInfo self, String value) {
        setField(cPtr, "password", value);
    }
}
