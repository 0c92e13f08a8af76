package ctrip.android.basebusiness.ui.wheel;

import java.util.HashMap;

/**
 * Result of a {@link CombWheelPickerView}: on confirm, the chosen rid of each wheel keyed by its
 * combIndex; a cancel (or data that cannot be shown) ends with onWheelPickerCancel.
 */
public interface OnWheelPickerCallback {
    void onWheelPickerCancel();

    void onWheelPickerSuccess(HashMap<String, String> selected);
}
