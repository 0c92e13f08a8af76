package com.ctrip.ct.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A view-less fragment that asks the system for permissions and hands the answer to the caller.
 */
public class PermissionFragment extends Fragment {
    private IPermissionCallBack callBack;
    private int rationaleType;

    /**
     * Asks for the permissions not yet granted; when all are granted already the callback is
     * answered at once.
     */
    public void requestPermissions(List<String> permissions, int rationaleType, IPermissionCallBack callBack) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (callBack != null) {
                callBack.onPermissionsGranted(true, denied);
            }
            return;
        }
        this.callBack = callBack;
        this.rationaleType = rationaleType;
        requestPermissions(denied.toArray(new String[0]), PermissionConstants.REQUEST_CODE_PERMISSION);
    }

    public int getRationaleType() {
        return rationaleType;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PermissionConstants.REQUEST_CODE_PERMISSION) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        IPermissionCallBack back = callBack;
        callBack = null;
        if (back != null) {
            // Empty arrays mean the request was interrupted: nothing was granted.
            back.onPermissionsGranted(permissions.length > 0 && denied.isEmpty(), denied);
        }
    }
}
