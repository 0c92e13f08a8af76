/*
 * Supplies a TagFlowLayout with its tag data, one view per position, and the positions to show
 * selected when the adapter is set.
 */
package ctrip.base.ui.gallery.gallerylist.view.flow;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The tags of a TagFlowLayout: their data, their views and the positions selected at first. */
public abstract class TagAdapter<T> {

    private final List<T> data;
    private final Set<Integer> preSelected;

    public TagAdapter(List<T> data, Set<Integer> preSelected) {
        this.data = data;
        // A null set means no tag starts selected.
        this.preSelected = preSelected == null ? new HashSet<>() : preSelected;
    }

    public int getCount() {
        // Null data counts as no tags, so setAdapter adds none and never calls getItem.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    Set<Integer> getPreCheckedList() {
        return preSelected;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
