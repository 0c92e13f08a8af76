/*
 * Callback telling a page whether a permission of the given type was granted.
 */
package com.ctrip.ct.model.protocol;

import com.ctrip.ct.common.PermissionTypeEnum;

public interface H5PermissionCallback {
    void onPermissionsGranted(boolean isGranted, PermissionTypeEnum permissionType);
}
