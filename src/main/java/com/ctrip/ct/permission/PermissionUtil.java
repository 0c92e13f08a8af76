/*
 * Maps bit-mask permission types to Manifest permission names and checks which of them are granted
 * against the application context. Missing permissions are requested through a single tagged
 * PermissionFragment added to the host FragmentActivity. Requests hop to the main thread before
 * the fragment is touched. With no usable activity the caller is answered at once, either with a
 * plain grant check or with every asked permission denied. The overlay permission follows the same
 * pattern with a tagged SettingPermissionFragment.
 */
package com.ctrip.ct.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Permission requests by PermissionConstants.PermissionType bit masks, hosted by a
 * PermissionFragment on the activity.
 */
public class PermissionUtil {
    /**
     * One PermissionFragment is kept per activity under this tag, so repeated requests reuse it
     * through findFragmentByTag instead of adding more fragments.
     */
    private static final String FRAGMENT_TAG = "PermissionFragment";
    /**
     * Tag of the reused fragment that opens the overlay setting.
     */
    private static final String SETTING_FRAGMENT_TAG = "SettingPermissionFragment";

    /** The Manifest permissions named by the bits of the mask. */
    public static List<String> getPermissionsByType(int permissionType) {
        List<String> permissions = new ArrayList<>();
        // A table entry is taken when its key shares any set bit with the mask. Example: if the
        // table had keys 1, 2 and 4, a mask of 5 would pick the names of keys 1 and 4. A mask of 0
        // picks nothing, and the order follows the table's iteration order.
        for (Map.Entry<Integer, String> entry : PermissionConstants.Companion.getPermissionTable().entrySet()) {
            if ((permissionType & entry.getKey()) != 0) {
                permissions.add(entry.getValue());
            }
        }
        return permissions;
    }

    /** Whether every permission of the mask is granted. */
    public static boolean checkPermission(int permissionType) {
        // An empty mask yields no permissions, so it counts as granted.
        return checkPermissionsInner(getPermissionsByType(permissionType)).isEmpty();
    }

    /** The permissions of the list that are not granted. */
    public static List<String> checkPermissionsInner(List<String> permissions) {
        List<String> denied = new ArrayList<>();
        // Uses the application context, so checks work without any activity.
        Context context = CorpContextHolder.getContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Asks from the activity that CorpActivityNavigator reports as current; without a
     * FragmentActivity no dialog is shown.
     */
    public static void requestPermissions(int permissionType, int rationaleType, IPermissionCallBack callBack) {
        Activity activity = CorpActivityNavigator.getInstance().currentActivity();
        if (activity instanceof FragmentActivity) {
            requestPermissions(activity, permissionType, rationaleType, callBack);
        } else if (callBack != null) {
            // Fallback: the caller gets the present grant state, and nothing is asked of the user.
            List<String> denied = checkPermissionsInner(getPermissionsByType(permissionType));
            callBack.onPermissionsGranted(denied.isEmpty(), denied);
        }
    }

    /** As below; without tips no rationale is asked for. */
    public static void requestPermissions(Activity host, int permissionType, int rationaleType, IPermissionCallBack callBack, boolean showTips) {
        requestPermissions(host, permissionType, showTips ? rationaleType : 0, callBack);
    }

    /**
     * Main entry point. It moves to the main thread if needed, then reuses or adds the hidden
     * fragment and hands it the permission list.
     */
    public static void requestPermissions(Activity host, int permissionType, int rationaleType, IPermissionCallBack callBack) {
        if (!ThreadUtils.isMainThread()) { // a page's bridge call: the fragment is committed on the main thread
            // The lambda re-enters this method with the same arguments, so every check below runs
            // on the main thread.
            ThreadUtils.runOnUIThread(() -> requestPermissions(host, permissionType, rationaleType, callBack));
            return;
        }
        List<String> permissions = getPermissionsByType(permissionType);
        // A finishing or non-Fragment host cannot take a fragment, so every asked permission is
        // reported denied, even ones already granted.
        if (!(host instanceof FragmentActivity) || host.isFinishing()) {
            if (callBack != null) {
                callBack.onPermissionsGranted(false, permissions);
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) host).getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // Committed at once so the fragment is attached before its requestPermissions calls
            // requireContext. Allowing state loss lets this run after the activity has saved its
            // state.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        // When some permissions are missing, this callback replaces any earlier one still waiting
        // on the shared fragment. When none are missing it is answered at once.
        fragment.requestPermissions(permissions, rationaleType, callBack);
    }

    public static boolean checkFloatPermission(Context context) {
        // Before API 23 overlays need no runtime grant, so they count as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static boolean isGPSEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, and a missing LocationManager counts as disabled.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Opens the overlay setting; the callback gets whether overlays are allowed afterwards. */
    public static void requestOverlayWindowPermission(IPermissionCallBack callBack) {
        Activity activity = CorpActivityNavigator.getInstance().currentActivity();
        // Falls back to the application context when no activity is current.
        if (checkFloatPermission(activity != null ? activity : CorpContextHolder.getContext())) {
            if (callBack != null) {
                callBack.onPermissionsGranted(true, new ArrayList<>());
            }
            return;
        }
        // Without a FragmentActivity the setting cannot be hosted, so the callback gets false with
        // an empty list.
        if (!(activity instanceof FragmentActivity)) {
            if (callBack != null) {
                callBack.onPermissionsGranted(false, new ArrayList<>());
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        SettingPermissionFragment fragment = (SettingPermissionFragment) fm.findFragmentByTag(SETTING_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new SettingPermissionFragment();
            fm.beginTransaction().add(fragment, SETTING_FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.requestOpenSetting(SettingPermissionFragment.TYPE_OPEN_OVERLAY, callBack);
    }
}
