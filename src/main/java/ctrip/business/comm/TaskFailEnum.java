/*
 * Failure kinds of a SOTP task, each with a fixed numeric code; NO_FAIL (0) means success.
 */
package ctrip.business.comm;

public enum TaskFailEnum {
    NO_FAIL(0), TIMEOUT_FAIL(1), SEND_DATA_FAIL(2), SERIALIZE_REQUEST_FAIL(3), CONNECTION_FAIL(4), BUILD_RESPONSE_DATA_FAIL(5);

    public final int code;

    TaskFailEnum(int code) {
        this.code = code;
    }
}
