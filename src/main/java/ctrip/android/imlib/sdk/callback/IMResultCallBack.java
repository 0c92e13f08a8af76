package ctrip.android.imlib.sdk.callback;

/**
 * The answer of an IM call: its code, the result (null unless SUCCESS) and the error, if any.
 */
public interface IMResultCallBack<T> {

    enum ErrorCode {
        SUCCESS,
        FAILED,
        TIME_OUT
    }

    void onResult(ErrorCode code, T result, Exception exception);
}
