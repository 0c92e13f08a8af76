package com.ctrip.ct.permission;

import java.util.List;

/**
 * Answer to a permission request: whether everything asked for was granted, and the
 * permissions that were denied.
 */
public interface IPermissionCallBack {
    void onPermissionsGranted(boolean isGranted, List<String> deniedPermissions);
}
