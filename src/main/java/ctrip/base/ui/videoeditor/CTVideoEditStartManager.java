/*
 * Opens a video editor or video recorder screen and keeps the caller's callback in a static map
 * under a request id. startVideoEdit and startVideoRecord ask CTPermissionHelper for runtime
 * permissions. When the permission callback reports results and every needed permission checks as
 * granted, they call launchVideoEdit or launchVideoRecord. Those go through startVideoEditAction
 * or startVideoRecordAction, which store the callback under a millisecond-timestamp id, put that
 * id and the config into Intent extras, and start the activity. The id can later be passed to the
 * getXCallBackById and removeXCallBackById methods. Each method first lets PatchProxy supply the
 * result if a patch handles the call.
 */
package ctrip.base.ui.videoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig;
import ctrip.base.ui.videoeditor.interfaces.VideoEditCallBack;
import ctrip.base.ui.videoeditor.interfaces.VideoRecordCallBack;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CTVideoEditStartManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every edit launch in the process. Entries are keyed by the id made in
     * startVideoEditAction and stay until removeVideoEditCallBackById drops them. A null callback
     * is stored as a null value.
     */
    public static Map<String, VideoEditCallBack> videoEditCallbacks = new HashMap();
    /**
     * Same as the edit map, but filled by startVideoRecordAction and emptied only by
     * removeVideoRecordCallBackById.
     */
    public static Map<String, VideoRecordCallBack> videoRecordCallBacks = new HashMap();
    public static final String VIDEO_EDIT_CONFIG_KEY = "video_edit_config_key";
    public static final String VIDEO_RECORD_CONFIG_KEY = "video_record_config_key";
    /**
     * The start actions write the id under this same string as a literal, so changing this value
     * alone would split the key used to write the id from the one used to read it.
     */
    public static final String REQUEST_ID_KEY = "requestid_key";

    public static boolean hasPermissions(Context context, String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 41961, new Class[]{Context.class, String.class}, Boolean.TYPE);
        return !result.isSupported ? checkHasPermissions(context, str) : ((Boolean) result.result).booleanValue();
    }

    /**
     * Opens the editor directly with no permission request; startVideoEdit calls it only after the
     * storage permissions check as granted.
     */
    public static void launchVideoEdit(Activity activity, VideoEditConfig videoEditConfig, VideoEditCallBack videoEditCallBack) {
        if (PatchProxy.proxy(new Object[]{activity, videoEditConfig, videoEditCallBack}, null, changeQuickRedirect, true, 41962, new Class[]{Activity.class, VideoEditConfig.class, VideoEditCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        startVideoEditAction(activity, videoEditConfig, videoEditCallBack);
    }

    public static void launchVideoRecord(Activity activity, VideoRecordConfig videoRecordConfig, VideoRecordCallBack videoRecordCallBack) {
        if (PatchProxy.proxy(new Object[]{activity, videoRecordConfig, videoRecordCallBack}, null, changeQuickRedirect, true, 41963, new Class[]{Activity.class, VideoRecordConfig.class, VideoRecordCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        startVideoRecordAction(activity, videoRecordConfig, videoRecordCallBack);
    }

    private static boolean checkHasPermissions(Context context, String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 41960, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (!result.isSupported) {
            // A null context yields false instead of a crash. A result of 0 equals
            // PackageManager.PERMISSION_GRANTED, so any other status counts as not granted.
            return context != null && ContextCompat.checkSelfPermission(context, str) == 0;
        }
        return ((Boolean) result.result).booleanValue();
    }

    public static VideoEditCallBack getVideoEditCallBackById(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 41954, new Class[]{String.class}, VideoEditCallBack.class);
        // Returns null for an unknown id, a removed id, or an id whose stored callback was null.
        return !result.isSupported ? videoEditCallbacks.get(str) : (VideoEditCallBack) result.result;
    }

    public static VideoRecordCallBack getVideoRecordCallBackById(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 41958, new Class[]{String.class}, VideoRecordCallBack.class);
        return !result.isSupported ? videoRecordCallBacks.get(str) : (VideoRecordCallBack) result.result;
    }

    public static void removeVideoEditCallBackById(String str) {
        // A null id is ignored, and removing an id that is not in the map changes nothing.
        if (!PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 41955, new Class[]{String.class}, Void.TYPE).isSupported && str != null) {
            videoEditCallbacks.remove(str);
        }
    }

    public static void removeVideoRecordCallBackById(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 41959, new Class[]{String.class}, Void.TYPE).isSupported && str != null) {
            videoRecordCallBacks.remove(str);
        }
    }

    public static void startVideoEdit(final Activity activity, final VideoEditConfig videoEditConfig, final VideoEditCallBack videoEditCallBack) {
        if (PatchProxy.proxy(new Object[]{activity, videoEditConfig, videoEditCallBack}, null, changeQuickRedirect, true, 41952, new Class[]{Activity.class, VideoEditConfig.class, VideoEditCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // The result comes back later through the callback below, so this method returns before
        // the editor is opened, or without it ever opening.
        CTPermissionHelper.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, true, new CTPermissionHelper.CTPermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // ctrip.android.basebusiness.permission.CTPermissionHelper.CTPermissionCallback
            public void onPermissionsError(String str, String[] strArr, CTPermissionHelper.PermissionResult[] permissionResultArr) {
                if (PatchProxy.proxy(new Object[]{str, strArr, permissionResultArr}, this, changeQuickRedirect, false, 41965, new Class[]{String.class, String[].class, CTPermissionHelper.PermissionResult[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // The error is only logged: the editor is not started and the caller's callback is
                // never registered or called.
                LogUtil.e("requestPermissionsByFragment error. " + str);
            }

            @Override // ctrip.android.basebusiness.permission.CTPermissionHelper.CTPermissionCallback
            public void onPermissionCallback(String[] strArr, CTPermissionHelper.PermissionResult[] permissionResultArr) {
                // Rather than reading permissionResultArr, this re-checks both storage permissions
                // with hasPermissions, so the editor opens only if both are granted now. Null or
                // empty result arrays end the flow silently.
                if (!PatchProxy.proxy(new Object[]{strArr, permissionResultArr}, this, changeQuickRedirect, false, 41964, new Class[]{String[].class, CTPermissionHelper.PermissionResult[].class}, Void.TYPE).isSupported && strArr != null && strArr.length > 0 && permissionResultArr != null && permissionResultArr.length > 0 && CTVideoEditStartManager.hasPermissions(activity, "android.permission.READ_EXTERNAL_STORAGE") && CTVideoEditStartManager.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    CTVideoEditStartManager.launchVideoEdit(activity, videoEditConfig, videoEditCallBack);
                }
            }
        });
    }

    private static void startVideoEditAction(Activity activity, VideoEditConfig videoEditConfig, VideoEditCallBack videoEditCallBack) {
        // A null or finishing activity returns before the callback is stored, so nothing is
        // registered and the callback is never reached.
        if (PatchProxy.proxy(new Object[]{activity, videoEditConfig, videoEditCallBack}, null, changeQuickRedirect, true, 41953, new Class[]{Activity.class, VideoEditConfig.class, VideoEditCallBack.class}, Void.TYPE).isSupported || activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        // The id is the current time in milliseconds as a decimal string; for example, 1234567 ms
        // gives the id "1234567".
        String str = System.currentTimeMillis() + "";
        // The callback is stored before startActivity, so it is already in the map when the new
        // screen looks up the id.
        videoEditCallbacks.put(str, videoEditCallBack);
        intent.putExtra("requestid_key", str);
        intent.putExtra(VIDEO_EDIT_CONFIG_KEY, videoEditConfig);
        intent.setClass(activity, CTVideoEditorActivity.class);
        activity.startActivity(intent);
    }

    public static void startVideoRecord(final Activity activity, final VideoRecordConfig videoRecordConfig, final VideoRecordCallBack videoRecordCallBack) {
        if (PatchProxy.proxy(new Object[]{activity, videoRecordConfig, videoRecordCallBack}, null, changeQuickRedirect, true, 41956, new Class[]{Activity.class, VideoRecordConfig.class, VideoRecordCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Recording needs the camera, audio capture and storage writes. As with editing, the
        // answer comes back asynchronously.
        CTPermissionHelper.requestPermissions(activity, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"}, true, new CTPermissionHelper.CTPermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // ctrip.android.basebusiness.permission.CTPermissionHelper.CTPermissionCallback
            public void onPermissionsError(String str, String[] strArr, CTPermissionHelper.PermissionResult[] permissionResultArr) {
                if (PatchProxy.proxy(new Object[]{str, strArr, permissionResultArr}, this, changeQuickRedirect, false, 41967, new Class[]{String.class, String[].class, CTPermissionHelper.PermissionResult[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only logged; the recorder is not started and the callback is not registered.
                LogUtil.e("requestPermissionsByFragment error. " + str);
            }

            @Override // ctrip.android.basebusiness.permission.CTPermissionHelper.CTPermissionCallback
            public void onPermissionCallback(String[] strArr, CTPermissionHelper.PermissionResult[] permissionResultArr) {
                // All three permissions are re-checked. If any one is still denied, or the result
                // arrays are null or empty, the recorder does not open and the caller hears
                // nothing.
                if (!PatchProxy.proxy(new Object[]{strArr, permissionResultArr}, this, changeQuickRedirect, false, 41966, new Class[]{String[].class, CTPermissionHelper.PermissionResult[].class}, Void.TYPE).isSupported && strArr != null && strArr.length > 0 && permissionResultArr != null && permissionResultArr.length > 0 && CTVideoEditStartManager.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE") && CTVideoEditStartManager.hasPermissions(activity, "android.permission.RECORD_AUDIO") && CTVideoEditStartManager.hasPermissions(activity, "android.permission.CAMERA")) {
                    CTVideoEditStartManager.launchVideoRecord(activity, videoRecordConfig, videoRecordCallBack);
                }
            }
        });
    }

    private static void startVideoRecordAction(Activity activity, VideoRecordConfig videoRecordConfig, VideoRecordCallBack videoRecordCallBack) {
        // The same guard as the edit path: no activity, or a finishing one, means no registration
        // and no launch.
        if (PatchProxy.proxy(new Object[]{activity, videoRecordConfig, videoRecordCallBack}, null, changeQuickRedirect, true, 41957, new Class[]{Activity.class, VideoRecordConfig.class, VideoRecordCallBack.class}, Void.TYPE).isSupported || activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        String str = System.currentTimeMillis() + "";
        // Stored under the timestamp id before the recorder activity starts, in the record map,
        // which is separate from the edit map.
        videoRecordCallBacks.put(str, videoRecordCallBack);
        intent.putExtra("requestid_key", str);
        intent.putExtra(VIDEO_RECORD_CONFIG_KEY, videoRecordConfig);
        intent.setClass(activity, CTVideoRecordActivity.class);
        activity.startActivity(intent);
    }
}
