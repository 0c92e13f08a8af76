package ctrip.android.basebusiness.ui.wheel;

/**
 * The rows a {@link WheelPickerView} shows; each row is drawn as its item's text.
 */
public interface WheelAdapter {
    int getItemsCount();

    int indexOf(Object o);

    Object getItem(int index);
}
