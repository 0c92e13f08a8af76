package ctrip.base.commoncomponent.config;

import android.app.Activity;

/**
 * Media editor settings of the app. The editing SDK is built into this app, so the SDK check
 * answers at once that it is ready.
 */
public class MediaEditorConfig {
    private static final MediaEditorConfig INSTANCE = new MediaEditorConfig();

    public interface checkMediaEditorSDKListener {
        void onResult(boolean success);
    }

    public interface IMediaEditorConfig {
        void checkMediaEditorSDK(Activity activity, checkMediaEditorSDKListener listener);
    }

    private final IMediaEditorConfig mediaEditorConfig = new IMediaEditorConfig() {
        @Override
        public void checkMediaEditorSDK(Activity activity, checkMediaEditorSDKListener listener) {
            if (listener != null) {
                listener.onResult(true);
            }
        }
    };

    public static MediaEditorConfig getInstance() {
        return INSTANCE;
    }

    public IMediaEditorConfig getMediaEditorConfig() {
        return mediaEditorConfig;
    }
}
