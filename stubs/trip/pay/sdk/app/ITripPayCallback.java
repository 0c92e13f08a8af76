package trip.pay.sdk.app;

/** Stand-in for the Trip pay SDK's callback (the SDK is not served): the SDK's result JSON. */
public interface ITripPayCallback {
    void onResult(String result);
}
