/*
 * Wraps a native phone engine object behind a Java handle: swigCPtr holds its native address and
 * swigCMemOwn records whether this wrapper must free it. Every public method except the
 * constructors and getCPtr first hands its arguments to PatchProxy together with the static
 * changeQuickRedirect; when the result reports isSupported, the method returns that result and
 * skips the native work. Otherwise the method forwards to a PhoneClientJNI entry, passing swigCPtr
 * and this, and turns the raw reply into an ErrorCodeType, an ErrorTypeAndUUID, a primitive or
 * another wrapper. Native memory is released only through delete(), which is reached directly,
 * from finalize() or from swigDirectorDisconnect().
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PhoneSDK {

    /**
     * Static hook shared by all instances and read by every PatchProxy call below; whenever
     * PatchProxy reports a method unsupported, that method falls through to its native path.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True when this wrapper owns the native object, so delete() must free it; being transient, it
     * and swigCPtr are skipped by Java serialization.
     */
    public transient boolean swigCMemOwn;
    /**
     * Native address of the wrapped object, or 0 once delete() has detached it; every native call
     * passes it as the first argument.
     */
    private transient long swigCPtr;

    /**
     * Wraps an existing native pointer without creating anything. cMemoryOwn decides whether
     * delete() will later free it, so pass true only when no other holder will release the same
     * object.
     */
    public PhoneSDK(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Pointer lookup that tolerates null: a null wrapper yields 0, so a missing object reaches
     * native code as a zero address.
     */
    public static long getCPtr(PhoneSDK obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    /**
     * Creates a new native engine from the listener's native pointer (0 if listener is null) and
     * owns it. The director connect must come after this(...) has stored swigCPtr, because it
     * sends that pointer together with this Java object so native code can call back into it.
     */
    public PhoneSDK(PhoneEventListener listener) {
        this(PhoneClientJNI.new_PhoneSDK(PhoneEventListener.getCPtr(listener), listener), true);
        PhoneClientJNI.PhoneSDK_director_connect(this, this.swigCPtr, true, true);
    }

    public void addEventListener(PhoneEventListener listener) {
        // Guard pattern shared by the void methods: the arguments, this, the hook, an id, and the
        // parameter and return types go to PatchProxy, and an isSupported result ends the method
        // here without any native call.
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 952, new Class[]{PhoneEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both the listener's native pointer and the Java object itself are passed; a null
        // listener arrives as pointer 0.
        PhoneClientJNI.PhoneSDK_addEventListener(this.swigCPtr, this, PhoneEventListener.getCPtr(listener), listener);
    }

    public ErrorTypeAndUUID answer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 956, new Class[0], ErrorTypeAndUUID.class);
        // Non-void methods use the same guard but return proxy.result, cast to the declared type,
        // when patched; otherwise the native reply is wrapped in a new ErrorTypeAndUUID
        // constructed with flag true.
        return proxy.isSupported ? (ErrorTypeAndUUID) proxy.result : new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_answer(this.swigCPtr, this), true);
    }

    public ErrorTypeAndUUID call(String number, String callId, String extension, String extSpec) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{number, callId, extension, extSpec}, this, changeQuickRedirect, false, 955, new Class[]{String.class, String.class, String.class, String.class}, ErrorTypeAndUUID.class);
        // All four strings are forwarded unchanged, and the reply is wrapped with flag true, as in
        // answer().
        return proxy.isSupported ? (ErrorTypeAndUUID) proxy.result : new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_call(this.swigCPtr, this, number, callId, extension, extSpec), true);
    }

    public void codecSetPriority(String priority) {
        if (PatchProxy.proxy(new Object[]{priority}, this, changeQuickRedirect, false, 1001, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.PhoneSDK_codecSetPriority(this.swigCPtr, this, priority);
    }

    public ErrorTypeAndUUID complexTransfer(String targetA, String callIdB, String scheduleTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetA, callIdB, scheduleTime}, this, changeQuickRedirect, false, 975, new Class[]{String.class, String.class, String.class}, ErrorTypeAndUUID.class);
        return proxy.isSupported ? (ErrorTypeAndUUID) proxy.result : new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_complexTransfer(this.swigCPtr, this, targetA, callIdB, scheduleTime), true);
    }

    public ErrorCodeType conference() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 968, new Class[0], ErrorCodeType.class);
        // The native result arrives as an int, and ErrorCodeType.swigToEnum maps it to the enum.
        // This no-argument overload uses the __SWIG_0 entry, while conference(String, String)
        // further down uses __SWIG_1.
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_conference__SWIG_0(this.swigCPtr, this));
    }

    public ErrorCodeType consultation(String callIdA, String callIdB, String scheduleTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callIdA, callIdB, scheduleTime}, this, changeQuickRedirect, false, 970, new Class[]{String.class, String.class, String.class}, ErrorCodeType.class);
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_consultation(this.swigCPtr, this, callIdA, callIdB, scheduleTime));
    }

    /**
     * Synchronized so that two callers, for example finalize() and an explicit call, cannot both
     * see a nonzero pointer and free the object twice.
     */
    public synchronized void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                // Clearing ownership before delete_PhoneSDK means no later call can free again.
                // swigCPtr is zeroed even for a non-owning wrapper, so a second delete() does
                // nothing. Example: an owning wrapper frees the object and then zeroes the
                // pointer; a wrapper built with cMemoryOwn false only zeroes it.
                this.swigCMemOwn = false;
                PhoneClientJNI.delete_PhoneSDK(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    public boolean destroy() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 960, new Class[0], Boolean.TYPE);
        // Returns the native engine's boolean. Unlike delete(), it leaves swigCPtr and swigCMemOwn
        // untouched, so a later delete() still performs its own release step.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : PhoneClientJNI.PhoneSDK_destroy(this.swigCPtr, this);
    }

    /**
     * Garbage-collection hook that funnels into delete(); if a patch handles this method, delete()
     * is not reached from here.
     */
    public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        delete();
    }

    public PhoneCallInfoVector getAllCallInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 990, new Class[0], PhoneCallInfoVector.class);
        // The vector wrapper is constructed with flag true over the native result, the same flag
        // used for ErrorTypeAndUUID results.
        return proxy.isSupported ? (PhoneCallInfoVector) proxy.result : new PhoneCallInfoVector(PhoneClientJNI.PhoneSDK_getAllCallInfo(this.swigCPtr, this), true);
    }

    public String getCallDump(String callId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callId}, this, changeQuickRedirect, false, 994, new Class[]{String.class}, String.class);
        // Returns the native string as is; no conversion or null check happens on the Java side.
        return proxy.isSupported ? (String) proxy.result : PhoneClientJNI.PhoneSDK_getCallDump(this.swigCPtr, this, callId);
    }

    public CallStreamStat getCallStreamStat(String callId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callId}, this, changeQuickRedirect, false, 995, new Class[]{String.class}, CallStreamStat.class);
        // CallStreamStat is built with flag true, unlike the PhoneCallInfo lookups, which pass
        // false.
        return proxy.isSupported ? (CallStreamStat) proxy.result : new CallStreamStat(PhoneClientJNI.PhoneSDK_getCallStreamStat(this.swigCPtr, this, callId), true);
    }

    public CodecIdVector getCodecEnum() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1000, new Class[0], CodecIdVector.class);
        return proxy.isSupported ? (CodecIdVector) proxy.result : new CodecIdVector(PhoneClientJNI.PhoneSDK_getCodecEnum(this.swigCPtr, this), true);
    }

    public PhoneCallInfo getCurrentCallInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 983, new Class[0], PhoneCallInfo.class);
        if (proxy.isSupported) {
            return (PhoneCallInfo) proxy.result;
        }
        long cPtr = PhoneClientJNI.PhoneSDK_getCurrentCallInfo(this.swigCPtr, this);
        // Pointer 0 means there is no current call and becomes null, so callers must check for it.
        // Otherwise the wrapper is built with ownership flag false, the opposite of the vector and
        // result wrappers.
        return cPtr == 0 ? null : new PhoneCallInfo(cPtr, false);
    }

    public int getECConfigOptions() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 980, new Class[0], Integer.TYPE);
        // When patched, proxy.result is cast to Integer and unboxed, so a patch must supply a
        // non-null Integer or this line throws.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : PhoneClientJNI.PhoneSDK_getECConfigOptions(this.swigCPtr, this);
    }

    public int getECConfigTailLen() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 981, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : PhoneClientJNI.PhoneSDK_getECConfigTailLen(this.swigCPtr, this);
    }

    public int getMediaRoute() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 987, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : PhoneClientJNI.PhoneSDK_getMediaRoute(this.swigCPtr, this);
    }

    public PhoneCallInfo getPhoneCallInfo(String callId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callId}, this, changeQuickRedirect, false, 993, new Class[]{String.class}, PhoneCallInfo.class);
        if (proxy.isSupported) {
            return (PhoneCallInfo) proxy.result;
        }
        // Same null-or-non-owning rule as getCurrentCallInfo, keyed by callId: an id for which
        // native code returns pointer 0 yields null.
        long cPtr = PhoneClientJNI.PhoneSDK_getPhoneCallInfo(this.swigCPtr, this, callId);
        return cPtr == 0 ? null : new PhoneCallInfo(cPtr, false);
    }

    public int getRxCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1003, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : PhoneClientJNI.PhoneSDK_getRxCount(this.swigCPtr, this);
    }

    public SWIGTYPE_p_universal_phone_sdk__Version getVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1007, new Class[0], SWIGTYPE_p_universal_phone_sdk__Version.class);
        return proxy.isSupported ? (SWIGTYPE_p_universal_phone_sdk__Version) proxy.result : new SWIGTYPE_p_universal_phone_sdk__Version(PhoneClientJNI.PhoneSDK_getVersion(this.swigCPtr, this), true);
    }

    public int getVolume(MediaType mediaType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaType}, this, changeQuickRedirect, false, 989, new Class[]{MediaType.class}, Integer.TYPE);
        // mediaType.swigValue() supplies the native int. A null mediaType throws
        // NullPointerException here, after the patch check but before any native call.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : PhoneClientJNI.PhoneSDK_getVolume(this.swigCPtr, this, mediaType.swigValue());
    }

    public void handleEvent(PhoneEvent phoneEvent) {
        if (PatchProxy.proxy(new Object[]{phoneEvent}, this, changeQuickRedirect, false, 979, new Class[]{PhoneEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hands an event to the native engine as its native pointer plus the Java object; a null
        // event arrives as pointer 0.
        PhoneClientJNI.PhoneSDK_handleEvent(this.swigCPtr, this, PhoneEvent.getCPtr(phoneEvent), phoneEvent);
    }

    public ErrorCodeType hangup(String callId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callId}, this, changeQuickRedirect, false, 964, new Class[]{String.class}, ErrorCodeType.class);
        // callId selects the call to end; the no-argument hangup() below uses the separate
        // __SWIG_1 entry.
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_hangup__SWIG_0(this.swigCPtr, this, callId));
    }

    public ErrorTypeAndUUID hangupUCID(String ucid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ucid}, this, changeQuickRedirect, false, 965, new Class[]{String.class}, ErrorTypeAndUUID.class);
        // The UCID variants of hangup, hold, retrieve, mute and DTMF all return an
        // ErrorTypeAndUUID rather than a bare ErrorCodeType.
        return proxy.isSupported ? (ErrorTypeAndUUID) proxy.result : new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_hangupUCID(this.swigCPtr, this, ucid), true);
    }

    public void hideVideoWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 999, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.PhoneSDK_hideVideoWindow(this.swigCPtr, this);
    }

    public ErrorCodeType hold() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 957, new Class[0], ErrorCodeType.class);
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_hold__SWIG_0(this.swigCPtr, this));
    }

    public ErrorTypeAndUUID holdUCID(String ucid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ucid}, this, changeQuickRedirect, false, 959, new Class[]{String.class}, ErrorTypeAndUUID.class);
        return proxy.isSupported ? (ErrorTypeAndUUID) proxy.result : new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_holdUCID(this.swigCPtr, this, ucid), true);
    }

    public PhoneSDKInitResult init(PhoneInfo info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 954, new Class[]{PhoneInfo.class}, PhoneSDKInitResult.class);
        // Passes the PhoneInfo's native pointer and the object itself (0 if info is null), and
        // wraps the reply in a PhoneSDKInitResult with flag true.
        return proxy.isSupported ? (PhoneSDKInitResult) proxy.result : new PhoneSDKInitResult(PhoneClientJNI.PhoneSDK_init(this.swigCPtr, this, PhoneInfo.getCPtr(info), info), true);
    }

    public ErrorCodeType invite(String ucid, String callId, String info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ucid, callId, info}, this, changeQuickRedirect, false, 978, new Class[]{String.class, String.class, String.class}, ErrorCodeType.class);
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_invite(this.swigCPtr, this, ucid, callId, info));
    }

    public boolean ipAddressChanged() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 992, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : PhoneClientJNI.PhoneSDK_ipAddressChanged(this.swigCPtr, this);
    }

    public boolean isMethodCompatible(String methodName, int rxCount, int txCount) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{methodName, Integer.valueOf(rxCount), Integer.valueOf(txCount)}, this, changeQuickRedirect, false, 1008, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        // Primitive arguments are boxed for PatchProxy and passed unboxed to the native call,
        // which supplies the boolean result.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : PhoneClientJNI.PhoneSDK_isMethodCompatible(this.swigCPtr, this, methodName, rxCount, txCount);
    }

    public ErrorCodeType playVoice(String uri, int loop) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri, new Integer(loop)}, this, changeQuickRedirect, false, 991, new Class[]{String.class, Integer.TYPE}, ErrorCodeType.class);
        // uri and loop go straight through; the loop count is not checked on the Java side, so
        // zero or negative values reach native code as given.
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_playVoice(this.swigCPtr, this, uri, loop));
    }

    public void registerThread() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.PhoneSDK_registerThread(this.swigCPtr, this);
    }

    public void removeEventListener(PhoneEventListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 953, new Class[]{PhoneEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mirror of addEventListener, using the same pair of native pointer and Java object; a
        // null listener arrives as 0.
        PhoneClientJNI.PhoneSDK_removeEventListener(this.swigCPtr, this, PhoneEventListener.getCPtr(listener), listener);
    }

    public ErrorCodeType retrieve() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 961, new Class[0], ErrorCodeType.class);
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_retrieve__SWIG_0(this.swigCPtr, this));
    }

    public ErrorTypeAndUUID retrieveUCID(String ucid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ucid}, this, changeQuickRedirect, false, 963, new Class[]{String.class}, ErrorTypeAndUUID.class);
        return proxy.isSupported ? (ErrorTypeAndUUID) proxy.result : new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_retrieveUCID(this.swigCPtr, this, ucid), true);
    }

    public ErrorCodeType sendDTMF(String digits) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{digits}, this, changeQuickRedirect, false, 971, new Class[]{String.class}, ErrorCodeType.class);
        // The digit string is forwarded unchanged; sendDTMFUCID below takes the same input but
        // returns ErrorTypeAndUUID.
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_sendDTMF(this.swigCPtr, this, digits));
    }

    public ErrorTypeAndUUID sendDTMFUCID(String digits) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{digits}, this, changeQuickRedirect, false, 972, new Class[]{String.class}, ErrorTypeAndUUID.class);
        return proxy.isSupported ? (ErrorTypeAndUUID) proxy.result : new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_sendDTMFUCID(this.swigCPtr, this, digits), true);
    }

    public ErrorCodeType sendInstantMessage(String to, String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{to, msg}, this, changeQuickRedirect, false, 1005, new Class[]{String.class, String.class}, ErrorCodeType.class);
        // Both strings reach native code unchanged; sendInstantMessageUUID differs only in
        // returning an ErrorTypeAndUUID.
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_sendInstantMessage(this.swigCPtr, this, to, msg));
    }

    public ErrorTypeAndUUID sendInstantMessageUUID(String to, String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{to, msg}, this, changeQuickRedirect, false, 1006, new Class[]{String.class, String.class}, ErrorTypeAndUUID.class);
        return proxy.isSupported ? (ErrorTypeAndUUID) proxy.result : new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_sendInstantMessageUUID(this.swigCPtr, this, to, msg), true);
    }

    public void setDataPath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 984, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.PhoneSDK_setDataPath(this.swigCPtr, this, path);
    }

    public void setECConfig(int config, int tail_len) {
        if (PatchProxy.proxy(new Object[]{new Integer(config), new Integer(tail_len)}, this, changeQuickRedirect, false, 982, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both ints reach native code unchecked.
        PhoneClientJNI.PhoneSDK_setECConfig(this.swigCPtr, this, config, tail_len);
    }

    public ErrorCodeType setMediaRoute(MediaRoute route) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{route}, this, changeQuickRedirect, false, 986, new Class[]{MediaRoute.class}, ErrorCodeType.class);
        // route.swigValue() converts the enum to its native int; a null route throws
        // NullPointerException before the native call.
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_setMediaRoute(this.swigCPtr, this, route.swigValue()));
    }

    public ErrorCodeType setMute(MuteType muteType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{muteType}, this, changeQuickRedirect, false, 973, new Class[]{MuteType.class}, ErrorCodeType.class);
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_setMute(this.swigCPtr, this, muteType.swigValue()));
    }

    public ErrorTypeAndUUID setMuteUCID(MuteType muteType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{muteType}, this, changeQuickRedirect, false, 974, new Class[]{MuteType.class}, ErrorTypeAndUUID.class);
        // The mute choice is converted through swigValue(), so a null muteType throws before
        // native code runs; the reply is wrapped with flag true.
        return proxy.isSupported ? (ErrorTypeAndUUID) proxy.result : new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_setMuteUCID(this.swigCPtr, this, muteType.swigValue()), true);
    }

    public void setOpusParameters(int enable, int avg_bitrate, int complexity) {
        if (PatchProxy.proxy(new Object[]{new Integer(enable), new Integer(avg_bitrate), new Integer(complexity)}, this, changeQuickRedirect, false, 1009, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // enable is an int, not a boolean, and it goes to native code unchecked together with the
        // bitrate and complexity.
        PhoneClientJNI.PhoneSDK_setOpusParameters(this.swigCPtr, this, enable, avg_bitrate, complexity);
    }

    public void setRingback(RingbackOccurType ringbackOccurType, boolean status) {
        if (PatchProxy.proxy(new Object[]{ringbackOccurType, new Byte(status ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 985, new Class[]{RingbackOccurType.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The enum travels as its swigValue int and status as a plain boolean; a null
        // ringbackOccurType throws NullPointerException first.
        PhoneClientJNI.PhoneSDK_setRingback(this.swigCPtr, this, ringbackOccurType.swigValue(), status);
    }

    public ErrorCodeType setVolume(MediaType mediaType, int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaType, new Integer(value)}, this, changeQuickRedirect, false, 988, new Class[]{MediaType.class, Integer.TYPE}, ErrorCodeType.class);
        // Same enum conversion as getVolume; value is passed through without range checks.
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_setVolume(this.swigCPtr, this, mediaType.swigValue(), value));
    }

    public void showVideoWindow(SWIGTYPE_p_void window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 998, new Class[]{SWIGTYPE_p_void.class}, Void.TYPE).isSupported) {
            return;
        }
        // The opaque window handle is unwrapped through SWIGTYPE_p_void.getCPtr, so a null window
        // reaches native code as 0.
        PhoneClientJNI.PhoneSDK_showVideoWindow(this.swigCPtr, this, SWIGTYPE_p_void.getCPtr(window));
    }

    public void startVideoPreview(SWIGTYPE_p_void window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 996, new Class[]{SWIGTYPE_p_void.class}, Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.PhoneSDK_startVideoPreview(this.swigCPtr, this, SWIGTYPE_p_void.getCPtr(window));
    }

    public void stopVideoPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 997, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.PhoneSDK_stopVideoPreview(this.swigCPtr, this);
    }

    public void swigDirectorDisconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 948, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing ownership first makes the following delete() only zero swigCPtr and never call
        // delete_PhoneSDK.
        this.swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Keeps the Java flag and the native side in step: swigCMemOwn becomes false and the same
        // false goes to PhoneSDK_change_ownership, after which delete() will not free the object.
        this.swigCMemOwn = false;
        PhoneClientJNI.PhoneSDK_change_ownership(this, this.swigCPtr, false);
    }

    public void swigTakeOwnership() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reverse of swigReleaseOwnership: both the Java flag and the native side are set to true,
        // so a later delete() will free the object.
        this.swigCMemOwn = true;
        PhoneClientJNI.PhoneSDK_change_ownership(this, this.swigCPtr, true);
    }

    public void trackOperationExceptionMethod(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 1002, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the int code to native code unchanged.
        PhoneClientJNI.PhoneSDK_trackOperationExceptionMethod(this.swigCPtr, this, code);
    }

    public ErrorCodeType transfer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 967, new Class[0], ErrorCodeType.class);
        // This no-argument transfer returns only an error code, via __SWIG_0. The three-argument
        // overload returns an ErrorTypeAndUUID via __SWIG_1, and the two-argument overload returns
        // an error code via __SWIG_2.
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_transfer__SWIG_0(this.swigCPtr, this));
    }

    public ErrorCodeType updateRegisterAccount(SipAccountInfo info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1004, new Class[]{SipAccountInfo.class}, ErrorCodeType.class);
        // Passes the account's native pointer and the object; a null info becomes pointer 0.
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_updateRegisterAccount(this.swigCPtr, this, SipAccountInfo.getCPtr(info), info));
    }

    public ErrorCodeType conference(String callIdA, String callIdB) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callIdA, callIdB}, this, changeQuickRedirect, false, 969, new Class[]{String.class, String.class}, ErrorCodeType.class);
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_conference__SWIG_1(this.swigCPtr, this, callIdA, callIdB));
    }

    public ErrorCodeType hangup() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 966, new Class[0], ErrorCodeType.class);
        // Takes no call id and uses the __SWIG_1 entry, separate from hangup(String).
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_hangup__SWIG_1(this.swigCPtr, this));
    }

    public ErrorCodeType hold(String callId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callId}, this, changeQuickRedirect, false, 958, new Class[]{String.class}, ErrorCodeType.class);
        // callId selects the call to hold, through __SWIG_1; the no-argument hold() uses __SWIG_0.
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_hold__SWIG_1(this.swigCPtr, this, callId));
    }

    public ErrorCodeType retrieve(String callId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callId}, this, changeQuickRedirect, false, 962, new Class[]{String.class}, ErrorCodeType.class);
        // Pairs with hold(String): callId selects the call, through __SWIG_1.
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_retrieve__SWIG_1(this.swigCPtr, this, callId));
    }

    public ErrorTypeAndUUID transfer(String targetA, String callIdB, String scheduleTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetA, callIdB, scheduleTime}, this, changeQuickRedirect, false, 976, new Class[]{String.class, String.class, String.class}, ErrorTypeAndUUID.class);
        // Same argument list as complexTransfer but routed to PhoneSDK_transfer__SWIG_1; the reply
        // is wrapped with flag true.
        return proxy.isSupported ? (ErrorTypeAndUUID) proxy.result : new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_transfer__SWIG_1(this.swigCPtr, this, targetA, callIdB, scheduleTime), true);
    }

    public ErrorCodeType transfer(String targetA, String callIdB) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetA, callIdB}, this, changeQuickRedirect, false, 977, new Class[]{String.class, String.class}, ErrorCodeType.class);
        return proxy.isSupported ? (ErrorCodeType) proxy.result : ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_transfer__SWIG_2(this.swigCPtr, this, targetA, callIdB));
    }
}
