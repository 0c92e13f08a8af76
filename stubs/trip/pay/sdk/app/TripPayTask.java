package trip.pay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Trip pay SDK (3-D Secure card checks, the middle-platform cashier), which no
 * registry serves. Nothing can be authorised here: every hand-off answers that the user
 * cancelled.
 */
public class TripPayTask {
    public static final String USER_CANCELLED = "{\"resultCode\":\"UserCancelled\",\"resultMessage\":\"\"}";

    /** The 3-D Secure check of a card payment: answers "UserCancelled". */
    public static void handleThreeDS(Activity activity, String jws, String ext, ITripPayCallback callback) {
        if (callback != null) {
            callback.onResult(USER_CANCELLED);
        }
    }
}
