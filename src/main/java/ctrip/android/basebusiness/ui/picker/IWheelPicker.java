package ctrip.android.basebusiness.ui.picker;

/** A +/- picker whose held button keeps stepping until it is released. */
public interface IWheelPicker {
    void cancelIncrement();

    void cancelDecrement();
}
