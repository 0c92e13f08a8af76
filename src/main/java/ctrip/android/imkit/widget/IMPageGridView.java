/*
 * Shows a list of MoreButtonModel button views as pages of a grid inside a ViewPager, with a dot
 * indicator under it. Each addView or removeView changes the shared mDatas list and calls setData.
 * setData sorts that list and rebuilds one grid per page of pageSize (8) cells in numColumns (4)
 * columns, and each page's GridViewAdapter reads the same list through its own page number. A
 * click in a grid becomes an index into the sorted list, using curIndex, which the page listener
 * keeps equal to the selected page, and goes to the listener given to setOnItemClickListener. Each
 * method first calls PatchProxy.proxy and, when the result isSupported, returns that result
 * instead of running its own body.
 */
package ctrip.android.imkit.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.imkit.R;
import ctrip.android.imkit.utils.Utils;
import ctrip.android.imkit.viewmodel.MoreBtnType;
import ctrip.android.imkit.viewmodel.MoreButtonModel;
import ctrip.android.imkit.widget.emoji.IMKitIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 分页GridView
 */
public class IMPageGridView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater mInflater;
    private Context mContext;

    private IMViewPagerFixed mViewPager;

    /**
     * One GridView per page, rebuilt by each setData and handed to a new ViewPagerAdapter.
     */
    private List mPagerList;
    private IMKitIndicator mDotIndicator;
    private View mContentView;
    /**
     * Cells per page; with numColumns 4 a full page is two rows, and page p covers sorted indexes
     * p*8 to p*8+7.
     */
    private int pageSize = 8;
    /**
     * Cell size in pixels; addView gives it to a button view as layout params only when both width
     * and height are above zero.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * Sorted list shared by reference with every GridViewAdapter; stays null until the first
     * addView.
     */
    private List<MoreButtonModel> mDatas;
    /**
     * Index of the selected page, used to turn an in-page grid position into a list index; reset
     * to 0 on each rebuild.
     */
    private int curIndex = 0;

    private int numColumns = 4;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Equals ceil(size / pageSize), so 10 buttons give 2 pages.
     */
    private int pageCount;

    public IMPageGridView(Context context) {
        this(context, null);
    }

    public IMPageGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMPageGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs here, which the other two constructors reach through this(...).
        initViews(context);
    }

    /**
     * The cast truncates toward zero: at density 2.0, 10.3dp gives 20.6 and returns 20.
     */
    private int dp2px(float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 18703, new Class[]{float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * 初始化所有控件
     */
    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 18697, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }

        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // With attachToRoot true the layout is added to this FrameLayout and inflate returns this
        // view, so the lookups below search its own children.
        mContentView = mInflater.inflate(R.layout.imkit_message_input_more_vp, IMPageGridView.this, true);
        mViewPager = mContentView.findViewById(R.id.input_more_vp);
        //禁用高度自适应
        mViewPager.disableHeightWrap();
        mDotIndicator = mContentView.findViewById(R.id.input_more_indicator);
    }

    /**
     * Rebuilds every page from scratch: sorts datas in place, recomputes pageCount, makes a new
     * GridView per page and a new ViewPagerAdapter, then updates the indicator. Callers pass
     * mDatas itself, so the sort reorders the shared list and indexes taken earlier from getItem
     * or indexOfChild may change.
     */
    private void setData(List<MoreButtonModel> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 18702, new Class[]{List.class}, void.class).isSupported) {
            return;
        }

        if (!Utils.emptyList(datas)) {
            //排个序
            Collections.sort(datas, new Comparator<MoreButtonModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(MoreButtonModel moreButtonModel, MoreButtonModel t1) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{moreButtonModel, t1}, this, changeQuickRedirect, false, 18706, new Class[]{MoreButtonModel.class, MoreButtonModel.class}, int.class);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                    boolean unknown0 = moreButtonModel == null || moreButtonModel.btnType == null
                            || moreButtonModel.btnType == MoreBtnType.UNKNOWN;
                    boolean unknown1 = t1 == null || t1.btnType == null || t1.btnType == MoreBtnType.UNKNOWN;
                    // Plain buttons (unknown type) stay first, in the order added; typed buttons
                    // follow by priority.
                    if (unknown0 || unknown1) {
                        return unknown0 == unknown1 ? 0 : (unknown0 ? -1 : 1);
                    }
                    // Typed buttons go in ascending priority: priorities 1 and 3 give 1 - 3 = -2,
                    // so the priority 1 button comes first.
                    return moreButtonModel.btnType.getPriority() - t1.btnType.getPriority();
                }

            });
        }
        this.mDatas = datas;
        // Multiplying by 1.0 forces double division so ceil rounds up: 9 buttons give ceil(1.125)
        // = 2 pages, 8 give 1 and 0 give 0.
        pageCount = (int) Math.ceil(datas.size() * 1.0 / pageSize);
        mPagerList = new ArrayList();
        // Points at the first page again, since the page listener built below also starts counting
        // from 0.
        curIndex = 0;
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = new IMKitGridView(mContext);
            //透明选择器，点击后无高亮
            gridView.setSelector(new ColorDrawable(0));
            gridView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.imkit_new_chat_more_padding), 0, 0);
            gridView.setNumColumns(numColumns);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Each adapter gets the page number i as its own curIndex and shows only that page's
            // slice of mDatas.
            final GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, mDatas, i, pageSize);
            gridView.setAdapter(gridViewAdapter);
            // The GridView click is forwarded to the adapter's listener, which is set a few lines
            // below; it is read at click time, so the order of these two setups does not matter.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (gridViewAdapter.mOnItemClickListener != null) {
                        gridViewAdapter.mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            mPagerList.add(gridView);

            gridViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18708, new Class[]{int.class}, void.class).isSupported) {
                        return;
                    }

                    // Maps the in-page position to a sorted-list index using the outer curIndex:
                    // position 2 on page 1 gives 2 + 1 * 8 = 10.
                    int newPosition = position + curIndex * pageSize;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(newPosition);
                    }
                }
            });
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mPagerList));
        // One page or none hides the dots with INVISIBLE, which keeps their space in the layout,
        // unlike GONE.
        if (pageCount > 1) {
            mDotIndicator.setVisibility(View.VISIBLE);
            mDotIndicator.initIndicator(pageCount);
        } else {
            mDotIndicator.setVisibility(View.INVISIBLE);
        }
        // Extends the no-op OnPageChangeListener below, so only onPageSelected is written; each
        // rebuild replaces the listener with a fresh one whose oldPagerPos starts at 0.
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public int oldPagerPos = 0;

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18709, new Class[]{int.class}, void.class).isSupported) {
                    return;
                }

                //当position改变时改变圆点
                mDotIndicator.playByStartPointToNext(oldPagerPos, position);
                oldPagerPos = position;
                curIndex = position;
            }
        });
    }

    /**
     * Appends a button and rebuilds all pages; a null model or a model without a view is ignored.
     * An indexFinal of -1 leaves the view's id untouched, and the cell size is applied only if
     * both dimensions were set before this call.
     */
    public void addView(@IdRes int indexFinal, MoreButtonModel model) {
        if (PatchProxy.proxy(new Object[]{new Integer(indexFinal), model}, this, changeQuickRedirect, false, 18698, new Class[]{int.class, MoreButtonModel.class}, void.class).isSupported) {
            return;
        }

        if (model == null || model.view == null) {
            return;
        }
        if (indexFinal != -1) {
            model.view.setId(indexFinal);
        }
        if (cellHeight > 0 && cellWidth > 0) {
            model.view.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, cellHeight));
        }
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.add(model);
        setData(mDatas);
    }

    /**
     * Replaces FrameLayout's one-argument addView: the view becomes an UNKNOWN-type button in the
     * grid instead of a direct child of this layout.
     */
    @Override
    public void addView(View buttonView) {
        if (PatchProxy.proxy(new Object[]{buttonView}, this, changeQuickRedirect, false, 18701, new Class[]{View.class}, void.class).isSupported) {
            return;
        }

        addView(-1, new MoreButtonModel(MoreBtnType.UNKNOWN, buttonView));
    }

    /**
     * Returns the live list, not a copy; changing it directly does not rebuild the pages.
     */
    public List<MoreButtonModel> getDatas() {
        return mDatas;
    }

    public int getDimensionPixelOffset(@DimenRes int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 18704, new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        return mContext.getResources().getDimensionPixelOffset(id);
    }

    /**
     * Position is an index into the sorted list, the same numbering the item click listener
     * reports; there is no range check here.
     */
    public MoreButtonModel getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18705, new Class[]{int.class}, MoreButtonModel.class);
        if (result.isSupported) {
            return (MoreButtonModel) result.result;
        }

        return mDatas.get(position);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Looks the child up as an UNKNOWN-type MoreButtonModel, so a match depends on MoreButtonModel
     * equality; a child not in the list falls back to FrameLayout's own child index, and null
     * gives -1.
     */
    @Override
    public int indexOfChild(View child) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{child}, this, changeQuickRedirect, false, 18700, new Class[]{View.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        if (child == null) {
            return -1;
        }
        MoreButtonModel model = new MoreButtonModel(MoreBtnType.UNKNOWN, child);
        if (!Utils.emptyList(mDatas) && mDatas.contains(model)) {
            return mDatas.indexOf(model);
        }
        return super.indexOfChild(child);
    }

    /**
     * Removes the model matching child and type from the list and rebuilds the pages; when nothing
     * matches, the view is treated as a direct child and removed from the FrameLayout instead.
     */
    public void removeView(View child, MoreBtnType type) {
        if (PatchProxy.proxy(new Object[]{child, type}, this, changeQuickRedirect, false, 18699, new Class[]{View.class, MoreBtnType.class}, void.class).isSupported) {
            return;
        }

        if (child == null) {
            return;
        }
        MoreButtonModel model = new MoreButtonModel(type, child);
        if (!Utils.emptyList(mDatas) && mDatas.contains(model)) {
            mDatas.remove(model);
            setData(mDatas);
        } else {
            super.removeView(child);
        }
    }

    /**
     * Stores the height and rebuilds when there are buttons; the rebuild does not resize existing
     * views, so the size reaches only views added through addView afterwards.
     */
    public void setCellHeight(int cellHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(cellHeight)}, this, changeQuickRedirect, false, 18696, new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        this.cellHeight = cellHeight;
        if (!Utils.emptyList(mDatas)) {
            setData(mDatas);
        }
    }

    /**
     * Same as setCellHeight for the width; both must be above zero before addView applies either.
     */
    public void setCellWidth(int cellWidth) {
        if (PatchProxy.proxy(new Object[]{new Integer(cellWidth)}, this, changeQuickRedirect, false, 18695, new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        this.cellWidth = cellWidth;
        if (!Utils.emptyList(mDatas)) {
            setData(mDatas);
        }
    }

    /**
     * Read at click time by each page's listener, so it can be set before or after buttons are
     * added.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Pages are the prebuilt grids, and each page's key object is the GridView itself, which is
     * why isViewFromObject is an identity check.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private List<View> mViewList;

        public ViewPagerAdapter(List<View> list) {
            mViewList = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 18714, new Class[]{ViewGroup.class, int.class, Object.class}, void.class).isSupported) {
                return;
            }

            // Only detaches the grid; it stays in the list, so instantiateItem can add the same
            // view again later.
            container.removeView(mViewList.get(position));
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18716, new Class[0], int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }

            return mViewList == null ? 0 : mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 18715, new Class[]{ViewGroup.class, int.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }

            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Shows one page's slice of the shared list; curIndex here is this adapter's fixed page
     * number, not the outer selected page.
     */
    public class GridViewAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private OnItemClickListener mOnItemClickListener;

        private LayoutInflater inflater;

        private int pageSize;
        private int curIndex;
        private List<MoreButtonModel> mDatas;

        public GridViewAdapter(Context context, List<MoreButtonModel> mDatas, int curIndex, int pageSize) {
            inflater = LayoutInflater.from(context);
            this.mDatas = mDatas;
            this.curIndex = curIndex;
            this.pageSize = pageSize;
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18711, new Class[0], int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }

            // Full pages report pageSize and the last reports the rest: 10 buttons give 8 on page
            // 0 and 10 - 8 = 2 on page 1, while 8 buttons give 8 on page 0 because 8 > 8 is false
            // and 8 - 0 = 8.
            return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : mDatas.size() - curIndex * pageSize;
        }

        @Override
        public Object getItem(int i) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 18712, new Class[]{int.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }

            return mDatas.get(i + curIndex * pageSize);
        }

        @Override
        public long getItemId(int i) {
            // Ids are sorted-list indexes, so cell 3 on page 1 has id 11.
            return i + curIndex * pageSize;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, 18713, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }

            // Returns the button's own view each time and ignores the recycled view; the passed-in
            // view comes back only when the index is out of range or the model has no view.
            int index = curIndex * pageSize + i;
            if (mDatas != null && index >= 0 && index < mDatas.size()) {
                MoreButtonModel model = mDatas.get(index);
                if (model != null && model.view != null) {
                    return model.view;
                }
            }
            return view;
        }

        /**
         * Swaps the list and asks the grid to redraw this page from it; the outer setData builds
         * new adapters rather than calling this.
         */
        public void setData(List<MoreButtonModel> mDatas) {
            if (PatchProxy.proxy(new Object[]{mDatas}, this, changeQuickRedirect, false, 18710, new Class[]{List.class}, void.class).isSupported) {
                return;
            }

            this.mDatas = mDatas;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public class ViewHolder {
            public View itemView;
            public ImageView iv;
            public TextView tv;
        }
    }

    /**
     * Empty bodies for all three callbacks, so a subclass overrides only the one it needs.
     */
    public class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface ItemModel {
        String getItemName();

        void setIcon(ImageView imageView);

        void setItemView(View itemView);
    }

    /**
     * position is the index in the sorted list across all pages, not the index within one page.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
