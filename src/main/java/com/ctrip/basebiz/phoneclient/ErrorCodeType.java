/*
 * Maps native error and result codes onto a Java enum whose constants carry each native constant's
 * integer. Those integers are read once, through PhoneClientJNI getters, when the enum class
 * initializes. swigToEnum turns a native integer back into a constant, and swigValue gives the
 * integer to pass to native code. A constant without an explicit value, such as SUCCESS, is
 * numbered one past the previous constant through the SwigNext counter.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum ErrorCodeType {
    /**
     * Each getter runs during class initialization, so the native methods must be callable when
     * ErrorCodeType is first used, or initialization fails.
     */
    RSN_EXIST_STATION_LOGIN(PhoneClientJNI.RSN_EXIST_STATION_LOGIN_get()),
    RSN_EXIST_AGENT_LOGIN(PhoneClientJNI.RSN_EXIST_AGENT_LOGIN_get()),
    RSN_INVALID_STATION_NO(PhoneClientJNI.RSN_INVALID_STATION_NO_get()),
    RSN_INVALID_AGENT_NO(PhoneClientJNI.RSN_INVALID_AGENT_NO_get()),
    RSN_INVALID_STATION_STATE(PhoneClientJNI.RSN_INVALID_STATION_STATE_get()),
    RSN_UNKNOWED_LOGIN_ERR(PhoneClientJNI.RSN_UNKNOWED_LOGIN_ERR_get()),
    RSN_WRONG_AGENT_PASSWORD(PhoneClientJNI.RSN_WRONG_AGENT_PASSWORD_get()),
    RSN_MONITOR_DEVICE_ERROR(PhoneClientJNI.RSN_MONITOR_DEVICE_ERROR_get()),
    RSN_INVALID_CALL_ID(PhoneClientJNI.RSN_INVALID_CALL_ID_get()),
    RSN_INVALID_CONNECTION(PhoneClientJNI.RSN_INVALID_CONNECTION_get()),
    RSN_DEVICE_NO_READY(PhoneClientJNI.RSN_DEVICE_NO_READY_get()),
    RSN_FUNCTION_TIMEOUT(PhoneClientJNI.RSN_FUNCTION_TIMEOUT_get()),
    RSN_CALL_STATE_ERROR(PhoneClientJNI.RSN_CALL_STATE_ERROR_get()),
    RSN_SEND_EVENT_ERROR(PhoneClientJNI.RSN_SEND_EVENT_ERROR_get()),
    RSN_MAX_DEVICEID_LENGTH(PhoneClientJNI.RSN_MAX_DEVICEID_LENGTH_get()),
    RSN_ERROR_FUNCTION_CODE(PhoneClientJNI.RSN_ERROR_FUNCTION_CODE_get()),
    RSN_FUNCTION_RESPOND_TIMEOUT(PhoneClientJNI.RSN_FUNCTION_RESPOND_TIMEOUT_get()),
    RSN_NO_DEFINE_FUNCTIONSTEP(PhoneClientJNI.RSN_NO_DEFINE_FUNCTIONSTEP_get()),
    DESTROYING_CLIENT(PhoneClientJNI.DESTROYING_CLIENT_get()),
    RSN_DBSERVER_ERROR(PhoneClientJNI.RSN_DBSERVER_ERROR_get()),
    RSN_LINK_NOT_UP(PhoneClientJNI.RSN_LINK_NOT_UP_get()),
    RSN_EXCEPTION_EXIT(PhoneClientJNI.RSN_EXCEPTION_EXIT_get()),
    RSN_IS_SENDING(PhoneClientJNI.RSN_IS_SENDING_get()),
    RSN_ISNOT_RESPOND(PhoneClientJNI.RSN_ISNOT_RESPOND_get()),
    SWITCHING_NETWORK(PhoneClientJNI.SWITCHING_NETWORK_get()),
    NULL_PARAM(PhoneClientJNI.NULL_PARAM_get()),
    CALL_EXISTS(PhoneClientJNI.CALL_EXISTS_get()),
    RSN_NOT_FOUND(PhoneClientJNI.RSN_NOT_FOUND_get()),
    RSN_BUSY_HERE(PhoneClientJNI.RSN_BUSY_HERE_get()),
    RSN_SC_DECLINE(PhoneClientJNI.RSN_SC_DECLINE_get()),
    RSN_SUCCESS_ALERTING(PhoneClientJNI.RSN_SUCCESS_ALERTING_get()),
    RSN_SUCCESS_CONNECTED(PhoneClientJNI.RSN_SUCCESS_CONNECTED_get()),
    REGISTER_FAILED(PhoneClientJNI.REGISTER_FAILED_get()),
    ILLEGAL_OPERATION(PhoneClientJNI.ILLEGAL_OPERATION_get()),
    AUDIO_INIT_FAILED(PhoneClientJNI.AUDIO_INIT_FAILED_get()),
    SERVICE_UNAVAILABLE(PhoneClientJNI.SERVICE_UNAVAILABLE_get()),
    /**
     * With no argument, this constant takes SwigNext.next, which is one more than
     * SERVICE_UNAVAILABLE's value. If that value were 35, SUCCESS would be 36.
     */
    SUCCESS;

    public static ChangeQuickRedirect changeQuickRedirect;

    private final int swigValue;

    /**
     * The counter lives in a nested class because enum constructors may not read or write the
     * enum's own non-constant static fields. The nested class is initialized on first use inside
     * the constructors.
     */
    public static class SwigNext {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static int next = 0;

        private SwigNext() {
        }
    }

    public static ErrorCodeType swigToEnum(int value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 680, new Class[]{Integer.TYPE}, ErrorCodeType.class);
        if (patchProxyResult.isSupported) {
            return (ErrorCodeType) patchProxyResult.result;
        }
        ErrorCodeType[] errorCodeTypeArr = (ErrorCodeType[]) ErrorCodeType.class.getEnumConstants();
        // Fast path for constants numbered 0, 1, 2 in declaration order: the value is also the
        // array index, so value 3 is found with one check on element 3 instead of a scan.
        if (value < errorCodeTypeArr.length && value >= 0 && errorCodeTypeArr[value].swigValue == value) {
            return errorCodeTypeArr[value];
        }
        // Falls back to a linear scan for native values that do not match their position. If two
        // constants share a value, the first in declaration order wins.
        for (ErrorCodeType errorCodeType : errorCodeTypeArr) {
            if (errorCodeType.swigValue == value) {
                return errorCodeType;
            }
        }
        // Unknown values throw an exception instead of returning null.
        throw new IllegalArgumentException("No enum " + ErrorCodeType.class + " with value " + value);
    }

    public final int swigValue() {
        return this.swigValue;
    }

    ErrorCodeType() {
        this.swigValue = SwigNext.next++;
    }

    ErrorCodeType(int value) {
        this.swigValue = value;
        // Sets the next default so a following constant without a value continues the sequence
        // from here.
        SwigNext.next = value + 1;
    }

    ErrorCodeType(ErrorCodeType errorCodeType) {
        this.swigValue = errorCodeType.swigValue;
        SwigNext.next = this.swigValue + 1;
    }
}
