package ctrip.android.imkit.viewmodel;

import ctrip.android.imlib.sdk.callback.IMResultCallBack;

/** What the rating dialog needs: the agent rated, and the listener of its outcome. */
public class IMKitRateParams {

    public static class ServiceUser {
        public String chatId;
        public String uid;
        public String avatar;
        public String name;
        public boolean isBot;
        public boolean isSupplier;
    }

    public interface OnRateListener {
        void onCancel();

        void onSubmit(IMResultCallBack.ErrorCode errorCode, boolean hasScore);
    }
}
