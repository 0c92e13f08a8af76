/*
 * Pager adapter that shows one sticker list view per sticker group, building each page once and
 * reusing it. Pages are cached by position in viewMap and never evicted. destroyItem only detaches
 * the view from the pager, and a later instantiateItem adds the same instance back. Each newly
 * built page gets the current item-click listener and the shared scroll listener.
 */
package ctrip.business.pic.edit.stickerv2.menu;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.pic.edit.stickerv2.model.StickerGroupModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面适配器
 */
public class StickerPageViewAdapter extends PagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The list is held by reference, not copied. getCount follows its current size, but cached
     * pages keep the group they were built with.
     */
    private List<StickerGroupModel> mDataList;
    private CTImageEditStickerListItemView.OnScrolledChangedListener mOnScrolledChangedListener;
    private StickerListAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Keyed by page position. Entries are added in instantiateItem and never removed.
     */
    private Map<Integer, CTImageEditStickerListItemView> viewMap = new HashMap<>();

    public StickerPageViewAdapter(List<StickerGroupModel> mDataList, StickerListAdapter.OnItemClickListener listener
            , CTImageEditStickerListItemView.OnScrolledChangedListener onScrolledChangedListener) {
        this.mDataList = mDataList;
        this.mOnScrolledChangedListener = onScrolledChangedListener;
        this.mOnItemClickListener = listener;
    }

    /**
     * Only pages built after this call use the new listener. Cached pages keep the one given to
     * setData when they were created.
     */
    public void setOnItemClickListener(StickerListAdapter.OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47047, new Class[0], int.class);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, o}, this, changeQuickRedirect, false, 47048, new Class[]{View.class, Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Each page's key object is its view, so reference equality is enough to match them.
        return view.equals(o);

    }

    @Override
    public Object instantiateItem(ViewGroup containerView, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{containerView, new Integer(position)}, this, changeQuickRedirect, false, 47050, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        StickerGroupModel model = mDataList.get(position);
        CTImageEditStickerListItemView listItemView;
        // Example: pages 0, 1 and 2 are shown, then page 0 is destroyed and scrolled back to. The
        // view stored under 0 is added again, not rebuilt.
        if (viewMap.get(position) == null) {
            listItemView = new CTImageEditStickerListItemView(containerView.getContext());
            listItemView.setData(model, mOnItemClickListener);
            listItemView.setOnScrolledChangedListener(mOnScrolledChangedListener);
            viewMap.put(position, listItemView);
        } else {
            listItemView = viewMap.get(position);
        }

        // -1 is MATCH_PARENT, so the page fills the pager in both width and height.
        containerView.addView(listItemView, -1, -1);
        return listItemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 47049, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, void.class).isSupported) {
            return;
        }
        // The view is detached here but stays in viewMap for reuse.
        container.removeView((View) object);
    }

    /**
     * Resets the selected page's list to the top. A position never instantiated has no cached
     * view, so nothing happens.
     */
    public void onSelectedPosition(int position) {

        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 47051, new Class[]{Integer.TYPE}, void.class).isSupported) {
            return;
        }
        CTImageEditStickerListItemView listItemView = viewMap.get(position);
        if (listItemView != null) {
            listItemView.scrollToTop();
        }
    }

}
