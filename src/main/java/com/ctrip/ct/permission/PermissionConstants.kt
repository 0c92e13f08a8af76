/*
 * Holds the request codes, permission flags and rationale flags used by the permission package.
 * Each PermissionType flag is a distinct power of two, so several can be combined in one Int with
 * or, and permissionTable maps each single flag to its Android manifest permission string.
 */
package com.ctrip.ct.permission

import android.Manifest

class PermissionConstants {

    companion object {
        /**
         * Request codes 100 to 105 are distinct, so a result handler can tell which request
         * returned by its code alone.
         */
        const val REQUEST_CODE_PERMISSION = 100
        const val REQUEST_CODE_DEVICE_CONTACTS = 101
        const val REQUEST_CODE_OPEN_GPS_SETTING = 102
        const val REQUEST_CODE_OVERLAY_PERMISSION = 103
        const val REQUEST_CODE_PERMISSION_SETTING = 104
        const val REQUEST_CODE_FILE_CHOOSER_RESULT = 105

        /**
         * Keys are single PermissionType flags; a combined mask such as CAMERA or RECORD_AUDIO (64
         * or 32 = 96) has no entry and looks up as null.
         */
        val permissionTable =
                mutableMapOf(PermissionType.WRITE_EXTERNAL_STORAGE to Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        PermissionType.ACCESS_FINE_LOCATION to Manifest.permission.ACCESS_FINE_LOCATION,
                        PermissionType.ACCESS_COARSE_LOCATION to Manifest.permission.ACCESS_COARSE_LOCATION,
                        PermissionType.READ_PHONE_STATE to Manifest.permission.READ_PHONE_STATE,
                        PermissionType.READ_CONTACTS to Manifest.permission.READ_CONTACTS,
                        PermissionType.RECORD_AUDIO to Manifest.permission.RECORD_AUDIO,
                        PermissionType.CAMERA to Manifest.permission.CAMERA,
                        PermissionType.WRITE_CALENDAR to Manifest.permission.WRITE_CALENDAR,
                        PermissionType.READ_CALENDAR to Manifest.permission.READ_CALENDAR,
                        PermissionType.USE_FINGERPRINT to Manifest.permission.USE_FINGERPRINT)

        /**
         * Holds eight of the ten flags in permissionTable; READ_CALENDAR and USE_FINGERPRINT are
         * not in it.
         */
        val rationaleTypeList = mutableListOf(
                PermissionType.WRITE_EXTERNAL_STORAGE, PermissionType.ACCESS_FINE_LOCATION, PermissionType.ACCESS_COARSE_LOCATION, PermissionType.READ_PHONE_STATE, PermissionType.READ_CONTACTS, PermissionType.RECORD_AUDIO, PermissionType.CAMERA, PermissionType.WRITE_CALENDAR
        )

    }

    class PermissionType {
        companion object {
            /**
             * Each flag is one bit, from 1 up to 512, so a mask of all ten still fits in an Int.
             */
            const val WRITE_EXTERNAL_STORAGE: Int = 1 shl 0
            const val ACCESS_FINE_LOCATION: Int = 1 shl 1
            const val ACCESS_COARSE_LOCATION: Int = 1 shl 2
            const val READ_PHONE_STATE: Int = 1 shl 3
            /**
             * Bits do not follow declaration order: WRITE_CALENDAR is bit 7 and READ_CALENDAR bit
             * 8, though both are declared before READ_CONTACTS at bit 4; bit 10 is the next unused
             * one.
             */
            const val WRITE_CALENDAR: Int = 1 shl 7
            const val READ_CALENDAR: Int = 1 shl 8
            const val READ_CONTACTS: Int = 1 shl 4
            const val RECORD_AUDIO: Int = 1 shl 5
            const val CAMERA: Int = 1 shl 6
            const val USE_FINGERPRINT: Int = 1 shl 9
        }
    }

    /**
     * RationaleType has its own bit numbering: CAMERA here is 2 while PermissionType.CAMERA is 64,
     * so the two sets must not share one mask.
     */
    class RationaleType {
        companion object {
            const val CALENDAR: Int = 1 shl 0
            const val CAMERA: Int = 1 shl 1
            const val CONTACTS: Int = 1 shl 2
            const val LOCATION: Int = 1 shl 3
            const val MICROPHONE: Int = 1 shl 4
            const val USE_FINGERPRINT: Int = 1 shl 5
            const val STORAGE: Int = 1 shl 6
            const val PHONE_STATE: Int = 1 shl 7
        }
    }


}
