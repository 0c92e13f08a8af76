/*
 * Checks each permission with ContextCompat. If all are granted, results are reported at once.
 * Otherwise a headless RequestFragment is added to a FragmentActivity; it asks the system and
 * reports when the answer arrives. Apart from the empty array for an invalid request, every
 * results array is built by results() from the live permission state, not from the system's grant
 * array.
 */
package ctrip.android.basebusiness.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Asks for runtime permissions and reports the outcome. Permissions already granted are reported
 * at once; otherwise the system is asked through a headless fragment and its answer is reported.
 */
public class CTPermissionHelper {
    private static final String FRAGMENT_TAG = "CTPermissionHelperFragment";
    /**
     * The fragment accepts only this request code in onRequestPermissionsResult and ignores any
     * other.
     */
    private static final int REQUEST_CODE = 0x5e1;

    public interface CTPermissionCallback {
        void onPermissionCallback(String[] permissions, PermissionResult[] results);

        void onPermissionsError(String errorMsg, String[] errorTags, PermissionResult[] results);
    }

    public static class PermissionResult {
        public String permission;
        public boolean granted;
        public boolean shouldShowRationale;

        PermissionResult(String permission, boolean granted, boolean shouldShowRationale) {
            this.permission = permission;
            this.granted = granted;
            this.shouldShowRationale = shouldShowRationale;
        }
    }

    /**
     * @param showRationale whether the caller wants the rationale shown again after a denial (reported per result)
     */
    public static void requestPermissions(Activity activity, String[] permissions, boolean showRationale, CTPermissionCallback callback) {
        // With no callback there is nobody to report to, so the request is dropped.
        if (callback == null) {
            return;
        }
        // A finishing activity, or a null or empty permission list, ends in an error with an empty
        // results array; errorTags carries the permissions as given, possibly null.
        if (activity == null || activity.isFinishing() || permissions == null || permissions.length == 0) {
            callback.onPermissionsError("invalid request", permissions, new PermissionResult[0]);
            return;
        }
        // One missing permission is enough to need a system request, so the scan stops at the
        // first one.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            callback.onPermissionCallback(permissions, results(activity, permissions, showRationale));
            return;
        }
        // Only a FragmentActivity has the support FragmentManager that the headless fragment
        // needs.
        if (!(activity instanceof FragmentActivity)) {
            callback.onPermissionsError("activity cannot request permissions", permissions, results(activity, permissions, showRationale));
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.showRationale = showRationale;
        fragment.callback = callback;
        // The fields are set before the add because onCreate reads them to start the system
        // request.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    /**
     * shouldShowRationale is true only when the caller asked for it, the permission is denied and
     * the system says a rationale should be shown; a granted permission always gets false.
     */
    private static PermissionResult[] results(Activity activity, String[] permissions, boolean showRationale) {
        PermissionResult[] results = new PermissionResult[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED;
            results[i] = new PermissionResult(permissions[i], granted,
                    showRationale && !granted && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]));
        }
        return results;
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        boolean showRationale;
        CTPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates, for example after a configuration change, is built
            // with none of these fields set, so with nothing to ask it removes itself.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The activity is read before the remove. The callback gets results for the
            // permissions this fragment asked for, in that order.
            Activity activity = getActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (activity != null && callback != null) {
                callback.onPermissionCallback(permissions, results(activity, permissions, showRationale));
            }
        }
    }
}
