package ctrip.android.pay.business.openapi;

/** The pay SDK's answer to its caller: a JSON string. */
public interface IPayCallback {
    void onCallback(String data);
}
