package com.ctrip.ct.common;

/** The permission groups a page can ask about, by these names. */
public enum PermissionTypeEnum {
    PERMISSION_LOCATION,
    PERMISSION_CALENDAR,
    PERMISSION_RECORD_AUDIO,
    PERMISSION_CAMERA,
    PERMISSION_STORAGE,
    PERMISSION_CONTACTS,
    PERMISSION_PHONE,
    PERMISSION_SMS,
    PERMISSION_SENSORS,
    PERMISSION_NOTIFICATION
}
