package ctrip.business.pay;

/** The end of a wallet hand-off: code 0 paid, 1 failed, 2 cancelled. */
public interface ThirdPayResultCallback {
    void onResult(int code, String message);
}
