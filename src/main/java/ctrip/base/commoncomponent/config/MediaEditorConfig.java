/*
 * Reports through a callback whether the video SDK's entry class can be loaded. One shared
 * instance hands out one checker. The checker runs on the caller's thread, calls the listener
 * before returning and ignores the activity it is given.
 */
package ctrip.base.commoncomponent.config;

import android.app.Activity;

/**
 * Whether the media editor's video SDK is there to use. The check answers true when the SDK's
 * entry class can be loaded.
 */
public class MediaEditorConfig {

    public interface checkMediaEditorSDKListener {
        void onResult(boolean success);
    }

    public interface MediaEditorSDKChecker {
        void checkMediaEditorSDK(Activity activity, checkMediaEditorSDKListener listener);
    }

    private static final MediaEditorConfig INSTANCE = new MediaEditorConfig();

    private final MediaEditorSDKChecker checker = new MediaEditorSDKChecker() {
        @Override
        public void checkMediaEditorSDK(Activity activity, checkMediaEditorSDKListener listener) {
            // Only ClassNotFoundException is caught and turned into false; nothing else is caught
            // here.
            boolean present;
            try {
                Class.forName("com.tencent.ugc.TXUGCBase");
                present = true;
            } catch (ClassNotFoundException e) {
                present = false;
            }
            // With a null listener the check still runs, but its result is dropped.
            if (listener != null) {
                listener.onResult(present);
            }
        }
    };

    public static MediaEditorConfig getInstance() {
        return INSTANCE;
    }

    public MediaEditorSDKChecker getMediaEditorConfig() {
        return checker;
    }
}
