/*
 * Hands data from a caller to the editor screen through two static maps keyed by one generated id,
 * since the Intent carries only that id string. open stores the picture list (the same list
 * object) and config, then starts the screen, which takes them with takeOpenData;
 * getCallbackByCallbackId removes the callback the same way. Both lookups remove what they return,
 * so each entry can be taken once.
 */
package ctrip.business.pic.edit.imagesedit;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditConfig;
import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditImageModel;
import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditResult;

/**
 * Opens the multi-image editor: keeps the pictures, config and callback under a callback id, which
 * the editor screen receives and uses to find them and to hand back its result.
 */
public class CTMultipleImagesEditManager {
    public static final String EXTRA_CALLBACK_ID = "callbackId";

    /**
     * Both maps are guarded by this map's monitor, openData included.
     */
    private static final Map<String, CTMultipleImagesEditCallback> callbacks = new HashMap<>();
    private static final Map<String, Object[]> openData = new HashMap<>();

    public interface CTMultipleImagesEditCallback {
        void onResultCallback(CTMultipleImagesEditResult result);
    }

    public static void open(Activity activity, ArrayList<CTMultipleImagesEditImageModel> images, CTMultipleImagesEditConfig config, CTMultipleImagesEditCallback callback) {
        // Nothing is stored or started for a null activity or an empty list, so the callback is
        // never called.
        if (activity == null || images == null || images.isEmpty()) {
            return;
        }
        String id = "multipleImagesEdit" + System.nanoTime();
        synchronized (callbacks) {
            callbacks.put(id, callback);
            // A null config is replaced by a default one, so the screen always receives a config.
            openData.put(id, new Object[]{images, config != null ? config : new CTMultipleImagesEditConfig()});
        }
        activity.startActivity(new Intent(activity, CTMultipleImagesEditActivity.class).putExtra(EXTRA_CALLBACK_ID, id));
    }

    public static CTMultipleImagesEditCallback getCallbackByCallbackId(String id) {
        synchronized (callbacks) {
            return id == null ? null : callbacks.remove(id);
        }
    }

    static Object[] takeOpenData(String id) {
        synchronized (callbacks) {
            return id == null ? null : openData.remove(id);
        }
    }
}
