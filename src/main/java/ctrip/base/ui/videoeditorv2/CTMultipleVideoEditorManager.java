/*
 * Opens the multiple-video editor screen and keeps the callbacks its results go to.
 * openVideoEditor first runs the media editor SDK check through MediaEditorConfig and, on success,
 * sets the TXUGCBase licence. openVideoEditorAction then validates the config, requests read and
 * write storage permissions and, once both are granted, starts CTMultipleVideoEditorActivity with
 * the config and a callback id as intent extras. Callbacks live in a static map keyed by that id;
 * getCallbackByCallbackId reads them and removeCallback deletes them.
 */
package ctrip.base.ui.videoeditorv2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.ugc.TXUGCBase;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.base.commoncomponent.config.MediaEditorConfig;
import ctrip.base.component.editor.tx.TXMobileConfigManager;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorCallback;

import java.util.HashMap;

public class CTMultipleVideoEditorManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra keys under which the config and the callback id are put.
     */
    public static final String CONFIG_KEY = "video_content_editor_config_key";
    public static final String CALLBACK_ID_KEY = "video_content_editor_callback_id";

    /**
     * Static map from callback id to callback, shared by every launch in the process; an entry
     * stays until removeCallback is called with its id.
     */
    private static HashMap<String, CTMultipleVideoEditorCallback> callbacksMap = new HashMap<String, CTMultipleVideoEditorCallback>();

    /**
     * Does nothing if the activity is null or finishing, or if MediaEditorConfig has no editor
     * config; otherwise opening continues only when the SDK check reports success, and a failed
     * check ends silently.
     */
    public static void openVideoEditor(Activity editorActivity, CTMultipleVideoEditorConfig config, CTMultipleVideoEditorCallback callback) {
        if (PatchProxy.proxy(new Object[]{editorActivity, config, callback}, null, changeQuickRedirect, true, 42460, new Class[]{Activity.class, CTMultipleVideoEditorConfig.class, CTMultipleVideoEditorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (editorActivity == null || editorActivity.isFinishing()) {
            return;
        }
        if (MediaEditorConfig.getInstance().getMediaEditorConfig() != null) {
            MediaEditorConfig.getInstance().getMediaEditorConfig().checkMediaEditorSDK(editorActivity, new MediaEditorConfig.checkMediaEditorSDKListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(boolean success) {
                    // The boolean is handed to PatchProxy boxed as a Byte of 1 or 0.
                    if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42466, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (success) {
                        // The licence URL and key from TXMobileConfigManager are set on the
                        // application context before the editor opens.
                        TXUGCBase.getInstance().setLicence(editorActivity.getApplicationContext(), TXMobileConfigManager.INSTANCE.getTXUgdSDKLicenseUrl(), TXMobileConfigManager.INSTANCE.getTXUgdSDKLicenseKey());
                        openVideoEditorAction(editorActivity, config, callback);
                    }
                }
            });
        }
    }

    /**
     * The activity check is repeated because this runs from the SDK check's callback; a null
     * config or an empty asset list stops here without reaching the callback.
     */
    private static void openVideoEditorAction(Activity editorActivity, CTMultipleVideoEditorConfig config, CTMultipleVideoEditorCallback callback) {
        if (PatchProxy.proxy(new Object[]{editorActivity, config, callback}, null, changeQuickRedirect, true, 42461, new Class[]{Activity.class, CTMultipleVideoEditorConfig.class, CTMultipleVideoEditorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (editorActivity == null || editorActivity.isFinishing()) {
            return;
        }

        if (config == null || config.getAssets() == null || config.getAssets().size() == 0) {
            return;
        }

        // Requests both storage permissions; the outcome arrives in onPermissionCallback.
        CTPermissionHelper.requestPermissions(editorActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, true, new CTPermissionHelper.CTPermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {

                if (PatchProxy.proxy(new Object[]{permissions, results}, this, changeQuickRedirect, false, 42467, new Class[]{String[].class, CTPermissionHelper.PermissionResult[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // Null or empty arrays from the helper end the flow without opening the editor.
                if (permissions == null || permissions.length <= 0 || results == null || results.length <= 0) {
                    return;
                }

                // Grants are checked directly through ContextCompat rather than read from results;
                // if either permission is missing nothing happens, and onPermissionsError is
                // empty, so a denied request ends with no callback.
                if (checkHasPermissions(editorActivity, Manifest.permission.READ_EXTERNAL_STORAGE) && checkHasPermissions(editorActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // The activity is checked again because it may have started finishing while
                    // the permission request was pending.
                    if (editorActivity == null || editorActivity.isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent();
                    // Without a callback no id is put on the intent, so the later lookup by id
                    // yields null.
                    if (callback != null) {
                        // The id is the current time in milliseconds as a decimal string;
                        // HashMap.put replaces any entry already stored under the same id.
                        String callbackId = "" + System.currentTimeMillis();
                        callbacksMap.put(callbackId, callback);
                        intent.putExtra(CTMultipleVideoEditorManager.CALLBACK_ID_KEY, callbackId);
                    }
                    intent.putExtra(CTMultipleVideoEditorManager.CONFIG_KEY, config);
                    intent.setClass(editorActivity, CTMultipleVideoEditorActivity.class);
                    editorActivity.startActivity(intent);
                }
            }

            @Override
            public void onPermissionsError(String errorMsg, String[] errorTags, CTPermissionHelper.PermissionResult[] results) {
            }
        });
    }

    /**
     * 判断有无权限
     */
    private static boolean checkHasPermissions(Context context, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 42462, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A null context counts as not granted.
        if (context == null) {
            return false;
        }

        int hasStoragePer = ContextCompat.checkSelfPermission(context, name);
        return (hasStoragePer == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns null for a null id or one never stored; the lookup leaves the entry in place, so the
     * same callback can be fetched again.
     */
    public static CTMultipleVideoEditorCallback getCallbackByCallbackId(String callbackId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callbackId}, null, changeQuickRedirect, true, 42463, new Class[]{String.class}, CTMultipleVideoEditorCallback.class);
        if (proxyResult.isSupported) {
            return (CTMultipleVideoEditorCallback) proxyResult.result;
        }
        CTMultipleVideoEditorCallback callback = null;
        if (callbackId != null) {
            callback = callbacksMap.get(callbackId);
        }
        return callback;
    }

    /**
     * Drops the callback once its editor is closed for good.
     */
    public static void removeCallback(String callbackId) {
        // A null id is ignored, and removing an id not in the map changes nothing.
        if (callbackId != null) {
            callbacksMap.remove(callbackId);
        }
    }
}
