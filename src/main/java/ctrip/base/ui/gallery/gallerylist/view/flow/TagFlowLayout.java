/*
 * Builds one view per adapter item and keeps selection only as each child's selected flag.
 * maxSelectCount decides how a tap changes that flag. The listener hears every tap, whatever the
 * selection did.
 */
package ctrip.base.ui.gallery.gallerylist.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flow of selectable tags from a TagAdapter. A tap selects the tag (with a limit of one, the
 * other tags are unselected) and is reported to the click listener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /**
     * -1 means no limit; 1 makes the tags a single choice.
     */
    private int maxSelectCount = -1;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(TagAdapter adapter) {
        // Old tags are dropped, so selection restarts from the adapter's preset positions.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setSelected(adapter.getPreCheckedList().contains(i));
            tag.setOnClickListener(v -> onTagTapped(v, position));
            addView(tag);
        }
    }

    private void onTagTapped(View tag, int position) {
        // With a limit of one, the tapped tag ends selected even if it already was, and every
        // other tag is cleared.
        if (maxSelectCount == 1) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(getChildAt(i) == tag);
            }
        } else if (tag.isSelected() || maxSelectCount < 0 || selectedCount() < maxSelectCount) {
            tag.setSelected(!tag.isSelected());
        }
        // The listener's boolean result is not used.
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag, position, this);
        }
    }

    private int selectedCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                count++;
            }
        }
        return count;
    }
}
