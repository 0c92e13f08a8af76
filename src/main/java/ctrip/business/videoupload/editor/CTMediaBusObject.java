/*
 * Bus object registered under the "ctmedia" host. Its only data job returns a new video upload
 * editor, and every other bus call returns null or does nothing.
 */
package ctrip.business.videoupload.editor;

import android.content.Context;

import ctrip.android.bus.BusObject;

/**
 * Bus host "ctmedia": lends the upload flow a video editor ("ctmedia/getTXVideoEditor").
 */
public class CTMediaBusObject extends BusObject {
    public static final String HOST = "ctmedia";

    public CTMediaBusObject() {
        super(HOST);
    }

    @Override
    public Object doDataJob(Context context, String bizName, Object... params) {
        // The name is matched without regard to case, and each call builds a new editor. Any other
        // name returns null.
        if ("ctmedia/getTXVideoEditor".equalsIgnoreCase(bizName)) {
            return new TXVideoUploadEditor();
        }
        return null;
    }

    /**
     * Async and URL jobs are no-ops on this host.
     */
    @Override
    public void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener callback, Object... params) {
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }

    @Override
    public void doAsyncURLJob(Context context, String url, AsyncCallResultListener callback) {
    }
}
