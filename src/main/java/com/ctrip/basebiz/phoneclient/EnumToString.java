/*
 * Turns phone-client codes into readable strings by passing each value to a native lookup through
 * PhoneClientJNI. Enum arguments are reduced to their swigValue, the integer the native side uses,
 * while a few kinds of code arrive as plain ints and pass through unchanged. Every static call,
 * like every instance method, first lets a PatchProxy hot patch supply the result. Instances only
 * wrap a pointer, which delete frees when owned.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EnumToString {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tells delete whether it must free the native object. The no-argument constructor sets it to
     * true, as does any caller that passes true.
     */
    public transient boolean swigCMemOwn;
    private transient long swigCPtr;

    public EnumToString(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * A static native call with no pointer argument, so it works without an instance. The patch
     * lookup passes null as the target because there is no receiver.
     */
    public static void Destroy() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PhoneClientJNI.EnumToString_Destroy();
    }

    /**
     * The conference type is passed as a raw int, so any integer reaches the native lookup without
     * being checked against an enum.
     */
    public static String GetStringAudioMediaConfType(int confType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(confType)}, null, changeQuickRedirect, true, 663, new Class[]{Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringAudioMediaConfType(confType);
    }

    /**
     * The call reads callState.swigValue(), so a null argument throws NullPointerException in Java
     * before native code runs, unless a patch handles the call first.
     */
    public static String GetStringCallState(CallState callState) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{callState}, null, changeQuickRedirect, true, 664, new Class[]{CallState.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringCallState(callState.swigValue());
    }

    /**
     * Converted the same way as the call-state lookup: the native side receives the enum's
     * swigValue.
     */
    public static String GetStringComunicationState(ComunicationState comunicationState) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{comunicationState}, null, changeQuickRedirect, true, 665, new Class[]{ComunicationState.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringComunicationState(comunicationState.swigValue());
    }

    /**
     * Error codes arrive as their swigValue. For SUCCESS that value is one past the value of the
     * constant declared before it.
     */
    public static String GetStringErrorCodeType(ErrorCodeType errorCodeType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{errorCodeType}, null, changeQuickRedirect, true, 666, new Class[]{ErrorCodeType.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringErrorCodeType(errorCodeType.swigValue());
    }

    public static String GetStringEventIdType(EventIdType eventIdType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{eventIdType}, null, changeQuickRedirect, true, 667, new Class[]{EventIdType.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringEventIdType(eventIdType.swigValue());
    }

    public static String GetStringHangupStatus(HangupStatus hangupStatus) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{hangupStatus}, null, changeQuickRedirect, true, 668, new Class[]{HangupStatus.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringHangupStatus(hangupStatus.swigValue());
    }

    /**
     * The state arrives as a raw int rather than through an enum wrapper.
     */
    public static String GetStringInvCallState(int invCallState) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(invCallState)}, null, changeQuickRedirect, true, 673, new Class[]{Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringInvCallState(invCallState);
    }

    public static String GetStringMediaRoute(MediaRoute mediaRoute) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaRoute}, null, changeQuickRedirect, true, 669, new Class[]{MediaRoute.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringMediaRoute(mediaRoute.swigValue());
    }

    public static String GetStringMediaType(MediaType mediaType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaType}, null, changeQuickRedirect, true, 670, new Class[]{MediaType.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringMediaType(mediaType.swigValue());
    }

    /**
     * Method ids also arrive as raw ints and are not range-checked in Java.
     */
    public static String GetStringMethodIdType(int methodIdType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(methodIdType)}, null, changeQuickRedirect, true, 675, new Class[]{Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringMethodIdType(methodIdType);
    }

    public static String GetStringMuteType(MuteType muteType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{muteType}, null, changeQuickRedirect, true, 671, new Class[]{MuteType.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringMuteType(muteType.swigValue());
    }

    public static String GetStringOperationType(OperationType operationType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{operationType}, null, changeQuickRedirect, true, 676, new Class[]{OperationType.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringOperationType(operationType.swigValue());
    }

    /**
     * The log level is passed as its swigValue, like the other enum lookups.
     */
    public static String GetStringPjsipLogLevel(PjsipLogLevel pjsipLogLevel) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{pjsipLogLevel}, null, changeQuickRedirect, true, 662, new Class[]{PjsipLogLevel.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringPjsipLogLevel(pjsipLogLevel.swigValue());
    }

    public static String GetStringRingbackOccurType(RingbackOccurType ringbackOccurType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ringbackOccurType}, null, changeQuickRedirect, true, 672, new Class[]{RingbackOccurType.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringRingbackOccurType(ringbackOccurType.swigValue());
    }

    /**
     * Status codes are passed as plain ints, so the native lookup decides what unknown codes
     * return.
     */
    public static String GetStringStatusCode(int statusCode) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(statusCode)}, null, changeQuickRedirect, true, 674, new Class[]{Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return PhoneClientJNI.EnumToString_GetStringStatusCode(statusCode);
    }

    public static long getCPtr(EnumToString enumToString) {
        // A missing wrapper maps to zero so native callers can test for null.
        return enumToString == null ? 0 : enumToString.swigCPtr;
    }

    public synchronized void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 661, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Repeat calls are harmless: after the first call the pointer is zero, so later calls skip
        // straight past this block.
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PhoneClientJNI.delete_EnumToString(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    @Override
    public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        delete();
    }

    public EnumToString() {
        // Allocates a native instance that this wrapper owns and must free.
        this(PhoneClientJNI.new_EnumToString(), true);
    }
}
