package ctrip.business.pay;

/** Called when the refund widget closes. */
public interface IOnReundCallback {
    void onRefundCallback();
}
