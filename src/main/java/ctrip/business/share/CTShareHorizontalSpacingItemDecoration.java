/*
 * Sets the offsets of the horizontal channel row. The first item gets the side margin less the
 * current left shift from CTShareViewCalculateUtil, the other items get itemSpace on their left,
 * and the last item also gets the margin on its right. Every item gets 14dp above and below. The
 * margin and itemSpace are read once from dimension resources when the decoration is created.
 */
package ctrip.business.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.business.share.util.CTShareViewCalculateUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

/**
 * 设置渠道商的间距
 */
public class CTShareHorizontalSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int margin = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_margin_left);
    public int itemSpace = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_space);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 47945, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        // itemCount holds the last index (size minus one), so comparing it with the position finds
        // the last item.
        int itemPosition = parent.getChildAdapterPosition(view);
        //左右两边设置边距
        int itemCount = parent.getAdapter().getItemCount() - 1;
        // The left shift is read again for every item, so the first item's left offset follows
        // whatever CTShareViewCalculateUtil returns at layout time.
        int  moveLeftWidth = CTShareViewCalculateUtil.getMoveLeftWidth();
        if(itemPosition == 0){
            //第一格减去滚动时的左移宽度
            outRect.left = margin-moveLeftWidth;
        }else {
            outRect.left = itemSpace;
        }
        // Only the last item gets a right offset, so the row ends with the same margin it starts
        // with, before the shift.
        if(itemCount == itemPosition){
            outRect.right = margin;
        }
        outRect.top = DeviceUtil.getPixelFromDip(14);
        outRect.bottom = DeviceUtil.getPixelFromDip(14);
    }
}
