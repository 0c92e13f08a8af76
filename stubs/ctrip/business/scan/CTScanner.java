package ctrip.business.scan;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Stand-in for the card-scanner SDK (camera OCR of ID cards and passports), which no registry
 * serves. There is no recognizer here: without the camera permission the caller is told
 * onPermissionDenied, otherwise the scan ends as cancelled.
 */
public class CTScanner {

    private final Activity activity;

    public CTScanner(Activity activity) {
        this.activity = activity;
    }

    public void scanFromCamera(CTScanParamsModel params, CTScanResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (activity == null || activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionDenied();
            return;
        }
        callback.onCancel();
    }
}
