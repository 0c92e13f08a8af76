/*
 * Result of an image pick: cancelled, failed, or succeeded with the chosen images' info.
 */
package com.ctrip.ct.model.protocol;

import com.ctrip.ct.model.component.ImagePicker;

import java.util.ArrayList;

public interface ImagePickerCallback {
    void onPickCancel();

    void onPickFailed();

    void onPickSuccess(ArrayList<ImagePicker.ImageInfo> picInfoList);
}
