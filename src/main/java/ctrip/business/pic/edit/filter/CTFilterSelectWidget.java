/*
 * Shows a horizontal strip of filter thumbnails with category tabs, a strength seek bar, a restore
 * button and an apply-to-all checkbox, and reports each chosen filter as a rendered bitmap.
 * initData builds the filter list and two maps: name to position, and category to first index. The
 * adapter, tab layout, scroll listener and seek bar all read and write one working model,
 * cacheFilterWidgetModel, which setFilterData replaces with a deep copy of the caller's model.
 * Selecting, dragging the seek bar or swiping the blank area updates that model and then calls
 * onFilterChangedBimap, which renders through ctCpuFilter and passes a deep copy with the output
 * bitmap to the listener.
 */
package ctrip.business.pic.edit.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basecupui.toast.ToastUtil;
import ctrip.android.commoncomponent.R;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.pic.album.filter.FilterModel;
import ctrip.business.pic.album.filter.utils.FilterModelUtils;
import ctrip.business.pic.edit.imagesedit.ICTMultipleImagesEdit;
import ctrip.business.pic.edit.imagesedit.manager.CTMultipleImagesThemeColorManager;
import ctrip.business.pic.edit.imagesedit.utils.MultipleImagesEditLogUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be given a filter engine through setCTCpuFilter and a model through setFilterData before
 * rendering or restore can do anything; until then ctCpuFilter is null and those paths return
 * early.
 */
public class CTFilterSelectWidget extends RelativeLayout
        implements View.OnClickListener, CTFilterWidgetGesturesBlankView.TouchScrollChangeListener {
    /**
     * Read at the top of most methods: when it is set and PatchProxy reports the call as
     * supported, the method returns PatchProxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView recyclerView;

    private CTFilterTabLayout filterTabLayout;

    private CTFilterWidgetGesturesBlankView gesturesBlankView;

    private ViewGroup filterStrengthLayout;

    private View restoreBtn;

    private TextView filterlStrengthProgressTv;

    private CheckBox applyAllcb;

    private CTFilterSelectSeekBar mSeekBar;

    /**
     * Layout manager whose center-scroll mode is switched by smoothToCenterPosition and
     * smoothToPosition before each programmatic scroll.
     */
    private CTFilterScrollLinearLayoutManger mLinearLayoutManager;

    private CTFilterThumbAdapter mFilterAdapter;

    /**
     * Filter list after initData drops its first entry. It stays null if the loader returned null,
     * and the adapter then shows no items.
     */
    private List<FilterModel> filterModels;

    /**
     * Keeps the model passed to setFilterData; all edits go to the deep copy in
     * cacheFilterWidgetModel.
     */
    private CTFilterSelectedModel lastFilterWidgetModel;

    /**
     * Working selection state (filter name, strength, apply-all flag, cached original bitmap). It
     * starts empty and is replaced by each setFilterData call.
     */
    private CTFilterSelectedModel cacheFilterWidgetModel = new CTFilterSelectedModel();

    // 记录分类ItemIndex，用于需要特殊处理TabItem,key=分类名，value=index
    private LinkedHashMap<String, Integer> filterCategoryMap = new LinkedHashMap<>();

    // key=item名称，value=对应的位置信息
    private LinkedHashMap<String, CTFilterPositionModel> filterItemMap = new LinkedHashMap<>();

    /**
     * Category names in first-appearance order, used as the tab labels.
     */
    private List<String> filterGroupNameList = new ArrayList<>();

    /**
     * Time in milliseconds of the last render started by a seek-bar drag; used to throttle
     * progressFilterChangedBimap.
     */
    private long lastFilterTime;

    private CTMultipleImagesThemeColorManager themeColorManager;

    private ICTMultipleImagesEdit ictMultipleImagesEdit;

    /**
     * Scale between a strength of 0..1 and seek-bar progress, so a strength of 0.9 shows as 90.
     */
    private final float maxProgress = 100;

    private FilterSelectWidgetListener widgetListener;

    /**
     * Stays DRAGGING through a settle that follows a user drag, until the list goes idle; only in
     * that state do scrolls move the tab selection.
     */
    private int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Strength of the last throttled render. Zero means none has happened yet, so the next drag
     * renders at once.
     */
    private float lastFilterStrength = 0.0f;

    /**
     * Binds each entry of filterModels to a thumbnail row; all selection and click logic lives in
     * CTFilterThumbVH.bindData.
     */
    public class CTFilterThumbAdapter extends RecyclerView.Adapter<CTFilterThumbVH> {
        private CTFilterThumbAdapter() {
        }

        @Override
        public int getItemCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46621,
                    new Class[] {}, Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // Returns zero when initData found no filters, which keeps bindData from indexing a
            // null list.
            return filterModels != null ? filterModels.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull CTFilterThumbVH holder, final int position) {
            if (changeQuickRedirect != null
                    && PatchProxy.proxy(new Object[] {holder, new Integer(position)}, this, changeQuickRedirect, false,
                            46620, new Class[] {CTFilterThumbVH.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            if (holder != null) {
                // Selected state is worked out again on every bind, so a notifyDataSetChanged is
                // enough to move the highlight after the filter name changes.
                holder.bindData(position);
            }
        }

        @NonNull
        @Override
        public CTFilterThumbVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[] {parent, new Integer(viewType)}, this,
                    changeQuickRedirect, false, 46619, new Class[] {ViewGroup.class, int.class},
                    CTFilterThumbVH.class);
            if (result.isSupported) {
                return (CTFilterThumbVH) result.result;
            }
            // Rows are inflated with attachToRoot false because the RecyclerView attaches them
            // itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_multiple_edit_images_filter_item,
                    parent, false);
            CTFilterThumbVH ctFilterSelectVH = new CTFilterThumbVH(v);
            return ctFilterSelectVH;
        }
    }

    /**
     * Holds one thumbnail row. The mask shows the selection border, and spaceView adds a gap
     * before the first item of each category after the first.
     */
    public class CTFilterThumbVH extends RecyclerView.ViewHolder {
        public LinearLayout container;

        public ImageView img;

        public TextView nameTv;

        public View mask;

        public View spaceView;

        public CTFilterThumbVH(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ct_filter_thumb_item_container);
            img = itemView.findViewById(R.id.edit_images_filter_item_iv);
            nameTv = itemView.findViewById(R.id.edit_images_filter_thumb_item_name);
            mask = itemView.findViewById(R.id.edit_images_filter_item_iv_mask);
            spaceView = itemView.findViewById(R.id.edit_images_filter_item_space_view);
        }

        /**
         * Reads filterModels and cacheFilterWidgetModel at bind time. The click listener captures
         * isSelected from that moment, so a row must be rebound before a new click can see a new
         * selection.
         */
        public void bindData(final int index) {
            if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {new Integer(index)}, this,
                    changeQuickRedirect, false, 46624, new Class[] {int.class}, Void.TYPE).isSupported) {
                return;
            }
            FilterModel model = filterModels.get(index);
            // Thumbnails are cached in memory only, with loading, failure and empty-uri cases all
            // showing the same placeholder drawable.
            DisplayImageOptions options = (new DisplayImageOptions.Builder()).setTapToRetryEnabled(false)
                    .setBitmapConfig(Bitmap.Config.ARGB_8888)
                    .showImageOnFail(R.drawable.common_pic_loading_s)
                    .showImageOnLoading(R.drawable.common_pic_loading_s)
                    .showImageForEmptyUri(R.drawable.common_pic_loading_s)
                    .cacheInMemory(true)
                    .setImageResizeOptions(new ImageResizeOptions(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight()))
                    .cacheOnDisk(false)
                    .build();
            // Records a dev trace with the image name whenever a thumbnail is bound with a
            // non-null image url.
            if (model.getImageUrl() != null) {
                Map map = new HashMap<>();
                map.put("name", model.getImageUrl());
                map.put("from", "CTFilterSelectWidget_CTFilterThumbVH_bindData");
                UBTLogUtil.logDevTrace("base_rn_call_method", map);
            }
            int resId = getResources().getIdentifier(model.getImageUrl(), "drawable", getContext().getPackageName());
            String uri = "res://" + getContext().getPackageName() + "/" + resId;
            CtripImageLoader.getInstance().displayImage(uri, img, options);
            nameTv.setText(model.getCtripName());
            String currentFilterName = cacheFilterWidgetModel.getFilterName();
            final String senseName = model.senseName;
            // A row counts as selected when its senseName equals the working filter name;
            // "original" or a null name leaves every row unselected unless a filter has that exact
            // name.
            final boolean isSelected = (currentFilterName != null && currentFilterName.equals(senseName));
            if (isSelected) {
                mask.setVisibility(View.VISIBLE);
                mask.setBackground(getMaskBgDrawable());
                nameTv.setTextColor(themeColorManager.getSelectedColor());
            } else {
                mask.setVisibility(View.INVISIBLE);
                nameTv.setTextColor(getResources().getColor(R.color.cc_white_a60));
            }
            // filterCategoryMap holds the first index of each category. With categories [A, A, B]
            // it maps A to 0 and B to 2, so only the row at 2 gets a gap; index 0 is skipped so
            // the strip starts with no leading gap.
            Integer categoryIndex = filterCategoryMap.get(model.category);
            if (index > 0 && categoryIndex != null && categoryIndex == index) {
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (changeQuickRedirect != null
                            && PatchProxy.proxy(new Object[] {view}, this, changeQuickRedirect, false, 46626,
                                    new Class[] {View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Clicking the row that is already selected does nothing, which avoids
                    // re-rendering the same filter.
                    if (!isSelected) {
                        // The name must be stored before onFilterChangedBimap runs, because that
                        // method returns early while the name is still "original".
                        cacheFilterWidgetModel.setFilterName(senseName);
                        mFilterAdapter.notifyDataSetChanged();
                        // Renders with the strength already in the working model, so switching
                        // filters keeps the current strength.
                        onFilterChangedBimap(index);

                        smoothToCenterPosition(index, false);

                        setSelectFilterTab(index);
                        setRestoreBtnEnabled(true);
                        // The seek bar shows the kept strength, for example 0.9 becomes 90; this
                        // is a programmatic change, so the progress listener does not render
                        // again.
                        setSeekBarProgress((int) (cacheFilterWidgetModel.getStrength() * maxProgress));

                        MultipleImagesEditLogUtil.fliterNameClickLog(ictMultipleImagesEdit.getBaseLogMap(),senseName);
                    }
                }
            });
        }

        /**
         * Builds the selection border: a rounded rectangle outlined in the theme's selected color.
         * It has no fill, so the thumbnail below it stays visible.
         */
        private GradientDrawable getMaskBgDrawable() {
            PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false,
                    46625, new Class[] {}, GradientDrawable.class);
            if (result.isSupported) {
                return (GradientDrawable) result.result;
            }
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DeviceUtil.getPixelFromDip(7.3f));
            gradientDrawable.setStroke((int) DeviceUtil.getPixelFromDip(2), themeColorManager.getSelectedColor());
            return gradientDrawable;
        }
    }

    /**
     * initView needs themeColorManager, so the theme manager has to be taken from the editor
     * before initView runs.
     */
    public CTFilterSelectWidget(Context context, ICTMultipleImagesEdit ictMultipleImagesEdit) {
        super(context);
        this.ictMultipleImagesEdit = ictMultipleImagesEdit;
        themeColorManager = ictMultipleImagesEdit.getThemeColorManager();
        // Loads filter data, inflates the layout and wires the listeners; no selection is shown
        // until setFilterData is called.
        initView();
    }

    /**
     * Passes the call to the working model; fields set later through setFilterData are not touched
     * here.
     */
    public void clearBitmap() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46597,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        cacheFilterWidgetModel.clearBitmap();
    }

    /**
     * Releases the filter engine and clears the field, so later renders, restores and
     * getFilterBitmap calls return without working.
     */
    public void destroy() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46596,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        if (ctCpuFilter != null) {
            ctCpuFilter.destroy();
            ctCpuFilter = null;
        }
    }

    /**
     * Filter engine used for rendering and for loading the original image. Every use checks it for
     * null first.
     */
    private CTCpuFilter ctCpuFilter;

    public void setCTCpuFilter(CTCpuFilter ctCpuFilter) {
        this.ctCpuFilter = ctCpuFilter;
    }

    /**
     * Renders bitmap synchronously with the named filter at the given strength, looked up through
     * filterItemMap. Any exception, including a name absent from the map, is caught, so the result
     * is null in that case as well as when no engine is set.
     */
    public Bitmap getFilterBitmap(Bitmap bitmap, String filterName, float strength) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {bitmap, filterName, new Float(strength)},
                this, changeQuickRedirect, false, 46595, new Class[] {Bitmap.class, String.class, Float.TYPE},
                Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        Bitmap bp = null;
        if (ctCpuFilter != null) {
            try {
                String cacheKey = filterItemMap.get(filterName).path;
                if (cacheKey != null) {
                    bp = ctCpuFilter.getFilterBitmap(bitmap, cacheKey, strength);
                }
            } catch (Exception e) {
            }
        }
        return bp;
    }

    /**
     * Wires list scrolling to tab selection, seek-bar moves to throttled re-rendering, and
     * apply-all clicks to the working model.
     */
    private void initListeners() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46576,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (changeQuickRedirect != null
                        && PatchProxy.proxy(new Object[] {recyclerView, new Integer(newState)}, this, changeQuickRedirect,
                                false, 46608, new Class[] {RecyclerView.class, int.class}, Void.TYPE)
                                .isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // A drag followed by SETTLING keeps the DRAGGING state until the list goes idle,
                // so a fling after a drag still updates the tabs. Scrolls that start from idle,
                // such as programmatic smooth scrolls, never do.
                if (lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING
                        && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    lastScrollState = RecyclerView.SCROLL_STATE_DRAGGING;
                } else {
                    lastScrollState = newState;
                }
                LogUtil.d("onScrollStateChanged newState=" + newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (changeQuickRedirect != null && PatchProxy.proxy(
                        new Object[] {recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect,
                        false, 46609, new Class[] {RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // While the user is scrolling, the tab follows the category of the first visible
                // thumbnail.
                if (lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int position = mLinearLayoutManager.findFirstVisibleItemPosition();
                    setSelectFilterTab(position);
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (changeQuickRedirect != null && PatchProxy.proxy(
                        new Object[] {seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 46610, new Class[] {SeekBar.class, int.class, boolean.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                mSeekBar.onMyProgressChanged();
                // Only user drags re-render, and only while a real filter is selected; a drag on
                // "original" just updates the number.
                if (fromUser && !"original".equals(cacheFilterWidgetModel.getFilterName())) {
                    // Maps progress to strength, for example progress 45 gives 0.45.
                    float strength = seekBar.getProgress() / 100.0f;
                    int currentFilterPosition = getSelectedFilterPosition();
                    cacheFilterWidgetModel.setStrength(strength);
                    progressFilterChangedBimap(currentFilterPosition);
                }
                // The label is updated for every change, programmatic ones included, so it always
                // matches the bar.
                filterlStrengthProgressTv.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // When the drag ends, the current strength is always rendered once, which covers any
            // step the throttle skipped.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (changeQuickRedirect != null
                        && PatchProxy.proxy(new Object[] {seekBar}, this, changeQuickRedirect, false, 46611,
                                new Class[] {SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                int currentFilterPosition = getSelectedFilterPosition();
                onFilterChangedBimap(currentFilterPosition);
            }
        });
        // Keeps the apply-all flag of the working model in step with the checkbox.
        applyAllcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (changeQuickRedirect != null
                        && PatchProxy.proxy(new Object[] {compoundButton, new Byte(checked ? (byte) 1 : (byte) 0)},
                                this, changeQuickRedirect, false, 46612,
                                new Class[] {CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // isPressed is true only for a user tap, so setChecked calls from
                // setApplyAllChecked do not show the toast or write the log.
                if (compoundButton.isPressed()) {
                    if (checked) {
                        ToastUtil.show("已应用到全部图片");
                        cacheFilterWidgetModel.setAlreadyApplyAll(true);
                        MultipleImagesEditLogUtil.fliterApplyallLog(ictMultipleImagesEdit.getBaseLogMap(),cacheFilterWidgetModel.getFilterName());
                    } else {
                        cacheFilterWidgetModel.setAlreadyApplyAll(false);
                    }
                }
            }
        });
    }

    /**
     * Loads filter models and builds the position and category maps. It returns early, leaving the
     * maps empty, when the loader gives a null or empty list.
     */
    private void initData() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46575,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        List<FilterModel> originFilters = FilterModelUtils.getFilterData(getContext(), null);
        filterModels = originFilters;
        if (filterModels == null || filterModels.size() == 0) {
            return;
        }
        // 删掉第一个滤镜
        filterModels.remove(0);
        // Positions are counted after the first entry is removed, so index i here is also the
        // adapter position.
        for (int i = 0; i < filterModels.size(); i++) {
            FilterModel model = filterModels.get(i);
            String categoryName = model.category;
            CTFilterPositionModel positionModel = new CTFilterPositionModel();
            positionModel.index = i;
            positionModel.categoryName = categoryName;
            positionModel.path = model.getPath();
            // Keyed by senseName; if two filters share a name, the later one's position replaces
            // the earlier.
            filterItemMap.put(model.senseName, positionModel);
            // Only the first index of each category is kept, which is where a tab click scrolls
            // to.
            if (filterCategoryMap.get(categoryName) == null) {
                filterCategoryMap.put(categoryName, i);
            }
        }
        // LinkedHashMap keeps insertion order, so the tabs come out in the same order as the
        // categories appear in the list.
        for (String str : filterCategoryMap.keySet()) {
            filterGroupNameList.add(str);
        }
    }

    /**
     * Data must load before the adapter and tabs are set up, because the tab labels come from
     * filterGroupNameList.
     */
    private void initView() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46574,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        initData();
        LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_edit_images_filter_widget, this, true);

        recyclerView = findViewById(R.id.filter_widget_list);
        filterTabLayout = findViewById(R.id.filter_widget_tabs_layout);
        gesturesBlankView = findViewById(R.id.filter_widget_gestures_blank_view);
        filterStrengthLayout = findViewById(R.id.filter_widget_progress_strength_layout);
        restoreBtn = findViewById(R.id.filter_widget_tabs_restore_btn);
        applyAllcb = findViewById(R.id.filter_widget_apply_all_cb);
        mSeekBar = findViewById(R.id.filter_widget_progress_seekBar);
        filterlStrengthProgressTv = findViewById(R.id.filter_strength_progress_tv);
        SeekBar defaultSeekbar = findViewById(R.id.filter_widget_progress_seekBar_default);
        // The default-marker seek bar is set to 90, matching the 0.9 strength used on restore and
        // when the strength is out of range.
        defaultSeekbar.setProgress(90);

        restoreBtn.setOnClickListener(this);
        gesturesBlankView.setTouchScrollChangeListener(this);

        // Horizontal list, with an 8dp left spacing decoration between thumbnails.
        mLinearLayoutManager = new CTFilterScrollLinearLayoutManger(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.addItemDecoration(new CTLeftSpaceItemDecoration(DeviceUtil.getPixelFromDip(8)));
        mFilterAdapter = new CTFilterThumbAdapter();
        recyclerView.setAdapter(mFilterAdapter);

        // Listeners are added only after the views and layout manager exist, since the scroll
        // listener calls into mLinearLayoutManager.
        initListeners();
        setFilterTabView();

        mSeekBar.setProgressDrawable(themeColorManager.getProgressDrawable(getContext()));
        applyAllcb.setButtonDrawable(themeColorManager.getApplyAllButtonDrawable(getContext()));
    }

    @Override
    public void onClick(View view) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {view}, this, changeQuickRedirect, false,
                46584, new Class[] {View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view == restoreBtn) {
            clickRestoreBtn();
        }
    }

    /**
     * Fills the tab layout with category names; tapping a tab scrolls the strip to that category's
     * first filter.
     */
    private void setFilterTabView() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46583,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        filterTabLayout.setTabItems(filterGroupNameList, null, themeColorManager);
        filterTabLayout.setOnFilterTabClickListener(new CTFilterTabLayout.OnFilterTabClickListener() {
            @Override
            public void onSelected(String categoryName) {
                if (changeQuickRedirect != null
                        && PatchProxy.proxy(new Object[] {categoryName}, this, changeQuickRedirect, false, 46614,
                                new Class[] {String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Categories not in the map are ignored.
                Integer position = filterCategoryMap.get(categoryName);
                if (position != null) {
                    // Resets the scroll state first, so the tab-driven scroll does not move the
                    // tab selection back through the scroll listener.
                    lastScrollState = RecyclerView.SCROLL_STATE_IDLE;
                    smoothToPosition(position, true);
                }
            }
        });
    }

    /**
     * Turns restore and strength controls on or off together. When off, the click listener is
     * removed and the strength panel is hidden but still takes up its space.
     */
    private void setRestoreBtnEnabled(boolean enabled) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {new Byte(enabled ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 46589, new Class[] {boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        final ImageView restoreIv = findViewById(R.id.filter_widget_tabs_restore_iv);
        if (enabled) {
            restoreBtn.setOnClickListener(this);
            filterStrengthLayout.setVisibility(View.VISIBLE);
            filterlStrengthProgressTv.setVisibility(View.VISIBLE);
            restoreIv.setAlpha(1f);
        } else {
            // Removing the listener is what disables restore; the dimmed icon only shows the
            // state.
            restoreBtn.setOnClickListener(null);
            filterStrengthLayout.setVisibility(View.INVISIBLE);
            filterlStrengthProgressTv.setVisibility(View.INVISIBLE);
            restoreIv.setAlpha(0.6f);
        }
    }

    // 点击还原按钮
    private void clickRestoreBtn() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46585,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        // Restore sets the strength back to 0.9 and the name to "original", then clears the tab
        // and row highlights.
        cacheFilterWidgetModel.setStrength(0.9f);
        cacheFilterWidgetModel.setFilterName("original");
        setRestoreBtnEnabled(false);
        setSelectFilterTab(null);
        if (mFilterAdapter != null) {
            mFilterAdapter.notifyDataSetChanged();
        }

        // Uses the cached original bitmap when one exists. Otherwise it loads the original path in
        // the background and then notifies on the UI thread; with no engine set, the listener is
        // not notified.
        if (cacheFilterWidgetModel.getOriginalBp() != null) {
            callbackOnclickRestore();
        } else {
            if (ctCpuFilter != null) {
                ThreadUtils.runOnBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
                                false, 46615, new Class[] {}
                                , Void.TYPE).isSupported) {
                            return;
                        }
                        // Loads the original image off the main thread through the engine, using
                        // the editor's settings.
                        final Bitmap originalBitmap = ctCpuFilter.getBitmapByConfig(ictMultipleImagesEdit,
                                cacheFilterWidgetModel.getOriginalPath());
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this,
                                        changeQuickRedirect, false, 46616, new Class[] {}
                                        , Void.TYPE).isSupported) {
                                    return;
                                }
                                // Caches the loaded bitmap, so the next restore or render can use
                                // it directly.
                                cacheFilterWidgetModel.setOriginalBp(originalBitmap);
                                callbackOnclickRestore();
                            }
                        });
                    }
                });
            }
        }
    }

    // 当重置滤镜的时候，回调
    private void callbackOnclickRestore() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46586,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        if (widgetListener != null) {
            // The listener gets a deep copy, so its model is separate from the widget's working
            // model; the output is the original bitmap.
            CTFilterSelectedModel outCacheFilterWidgetModel= cacheFilterWidgetModel.deepCopy();
            outCacheFilterWidgetModel.setOutputBp(cacheFilterWidgetModel.getOriginalBp());
            // 清空输入图对象
            outCacheFilterWidgetModel.setInputBp(null);
            widgetListener.onFilterSelectChanged(outCacheFilterWidgetModel);
        }
    }

    /**
     * Sets the bar and the label together, since the label is only refreshed in onProgressChanged.
     */
    private void setSeekBarProgress(int progress) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {new Integer(progress)}, this,
                changeQuickRedirect, false, 46588, new Class[] {int.class}, Void.TYPE).isSupported) {
            return;
        }
        mSeekBar.setProgress(progress);
        filterlStrengthProgressTv.setText(progress + "");
    }

    /**
     * A null index clears the tab selection. Otherwise the tab is set to the category of the
     * filter at that index.
     */
    private void setSelectFilterTab(Integer filterIndex) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {filterIndex}, this, changeQuickRedirect,
                false, 46582, new Class[] {Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (filterIndex == null) {
            filterTabLayout.updateSelectTab(null);
        } else {
            CTFilterPositionModel model = null;
            try {
                // An out-of-range index throws here and is caught, leaving the tab selection as it
                // was.
                model = filterItemMap.get(filterModels.get(filterIndex).senseName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (model != null) {
                String categoryName = model.categoryName;
                filterTabLayout.updateSelectTab(categoryName);
            }
        }
    }

    /**
     * Listener that receives rendered results and close requests.
     */
    public void setFilterSelectWidgetListener(FilterSelectWidgetListener listener) {
        this.widgetListener = listener;
    }

    /**
     * Keeps the given model and works on a deep copy of it, then syncs the views.
     */
    public void setFilterData(CTFilterSelectedModel filterData) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {filterData}, this, changeQuickRedirect, false,
                46580, new Class[] {CTFilterSelectedModel.class}, Void.TYPE).isSupported) {
            return;
        }
        lastFilterWidgetModel = filterData;
        cacheFilterWidgetModel = filterData.deepCopy();
        // A height of 0 means the list has not been laid out yet, so the refresh, which includes a
        // smooth scroll, is posted to run later on the main thread instead of now.
        if (recyclerView.getHeight() == 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
                            false, 46613, new Class[] {}
                            , Void.TYPE).isSupported) {
                        return;
                    }
                    refreshDataAndViews();
                }
            });
        } else {
            refreshDataAndViews();
        }
    }

    // 同步刷新数据和页面
    private void refreshDataAndViews() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46581,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        // Rebuilds the views from the working model: the selected row and tab, restore state,
        // strength and apply-all.
        String currentName = cacheFilterWidgetModel.getFilterName();
        // A null or empty name is treated as "original".
        if ("original".equals(currentName) || TextUtils.isEmpty(currentName)) {
            cacheFilterWidgetModel.setFilterName("original");
            setSelectFilterTab(null);
            mFilterAdapter.notifyDataSetChanged();
        } else {
            Integer currentFilterPosition = null;
            if (filterItemMap.get(currentName) != null) {
                currentFilterPosition =filterItemMap.get(currentName).index;

            }
            // A name not found in filterItemMap resets the working model and clears the selection.
            if (TextUtils.isEmpty(currentName) || currentFilterPosition == null) {
                cacheFilterWidgetModel.reset();
                setSelectFilterTab(null);
                mFilterAdapter.notifyDataSetChanged();
            } else {
                cacheFilterWidgetModel.setFilterName(currentName);
                mFilterAdapter.notifyDataSetChanged();
                // The scroll is posted with a delay and centers the row, and judgeDirection is
                // passed on to the layout manager.
                smoothToCenterPosition(currentFilterPosition, true);
                setSelectFilterTab(currentFilterPosition);
            }
        }
        // The restore button and strength panel are enabled only when a real filter is selected.
        setRestoreBtnEnabled(!"original".equals(cacheFilterWidgetModel.getFilterName()));
        // A strength outside 0..1 falls back to 0.9.
        if (cacheFilterWidgetModel.getStrength() < 0f || cacheFilterWidgetModel.getStrength() > 1f) {
            cacheFilterWidgetModel.setStrength(0.9f);
        }
        // The cast truncates, so a strength of 0.255 shows as 25.
        setSeekBarProgress((int) ((cacheFilterWidgetModel.getStrength() * maxProgress)));
        setApplyAllChecked(cacheFilterWidgetModel.isAlreadyApplyAll());
    }

    /**
     * Returns the working model itself, not a copy, after copying the checkbox state into it.
     */
    public CTFilterSelectedModel getCurrentFilterSelectedModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46590,
                new Class[] {}, CTFilterSelectedModel.class);
        if (result.isSupported) {
            return (CTFilterSelectedModel) result.result;
        }
        cacheFilterWidgetModel.setAlreadyApplyAll(applyAllcb.isChecked());
        return cacheFilterWidgetModel;
    }

    /**
     * Sets the checkbox state without showing the toast or writing the log, because the change
     * listener ignores changes that are not pressed.
     */
    private void setApplyAllChecked(boolean applied) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {new Byte(applied ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 46587,
                new Class[] {Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (applied) {
            applyAllcb.setChecked(true);
        } else {
            applyAllcb.setChecked(false);
        }
    }


    /**
     * Renders the filter at position asynchronously and sends the result to the listener.
     */
    private void onFilterChangedBimap(int position) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {new Integer(position)}, this,
                changeQuickRedirect, false, 46594, new Class[] {Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when there is no engine, when "original" is selected, or when the position
        // is negative (the -1 that getSelectedFilterPosition returns when nothing is found).
        if (ctCpuFilter == null || "original".equals(cacheFilterWidgetModel.getFilterName())
                || position < 0) {
            return;
        }
        // Also does nothing when the position is past the end of the list.
        if (filterModels != null && filterModels.size() > 0 && filterModels.size() > position) {
            Object input;
            // Uses the cached original bitmap when there is one; otherwise the engine is given the
            // original path.
            if (cacheFilterWidgetModel.getOriginalBp() == null) {
                input = cacheFilterWidgetModel.getOriginalPath();
            } else {
                input = cacheFilterWidgetModel.getOriginalBp();
            }
            // The filter is identified by the model's path, and the strength is the one in the
            // working model when the call is made.
            ctCpuFilter.asynProduceFilter(ictMultipleImagesEdit, input, filterModels.get(position).getPath(),
                    cacheFilterWidgetModel.getStrength(),
                    new CTCpuFilter.FilterProduceCallback() {
                @Override
                public void callback(final Bitmap inputBitmap, final Bitmap outputBitmap) {
                    if (changeQuickRedirect != null && PatchProxy.proxy(
                            new Object[] {inputBitmap, outputBitmap}, this,
                            changeQuickRedirect, false, 46618,
                            new Class[] {Bitmap.class, Bitmap.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // With no listener set, the result is dropped and the input bitmap is not
                    // cached.
                    if (widgetListener != null) {
                        // Caches the engine's input bitmap as the original, so later renders and
                        // restore can skip loading it again.
                        cacheFilterWidgetModel.setOriginalBp(inputBitmap);
                        // The listener gets a deep copy carrying the output bitmap, with the input
                        // bitmap cleared.
                        CTFilterSelectedModel outCacheFilterWidgetModel= cacheFilterWidgetModel.deepCopy();
                        outCacheFilterWidgetModel.setOutputBp(outputBitmap);
                        // 清空输入图对象
                        outCacheFilterWidgetModel.setInputBp(null);
                        widgetListener.onFilterSelectChanged(outCacheFilterWidgetModel);
                    }
                }
            });
        }
    }

    /**
     * 调滤镜的强度的时候调用此方法
     */
    private void progressFilterChangedBimap(final int position) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {new Integer(position)}, this,
                changeQuickRedirect, false, 46593, new Class[] {Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Throttles renders during a seek-bar drag.
        long gap = System.currentTimeMillis() - lastFilterTime;
        // Renders when this is the first render, when more than 300 ms have passed, or when the
        // strength has moved by 0.1 or more. From 0.50, a move to 0.55 within 100 ms is skipped,
        // and a move to 0.61 renders.
        if (lastFilterStrength == 0.0f || gap > 300 || Math.abs(lastFilterStrength - cacheFilterWidgetModel.getStrength()) >= 0.1) {
            lastFilterStrength = cacheFilterWidgetModel.getStrength();
            lastFilterTime = System.currentTimeMillis();
            onFilterChangedBimap(position);
        }
    }

    /**
     * 平滑滚动到中间
     */
    private void smoothToCenterPosition(final int position, final boolean judgeDirection) {
        if (changeQuickRedirect != null && PatchProxy.proxy(
                new Object[] {new Integer(position), new Byte(judgeDirection ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 46592, new Class[] {Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Waits 100 ms before scrolling, so it runs after the pending adapter refresh.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false,
                        46617, new Class[] {}
                        , Void.TYPE).isSupported) {
                    return;
                }
                // Center mode must be set on the layout manager before the scroll starts, because
                // the manager reads it while scrolling.
                mLinearLayoutManager.setIsScrollCenter(true, judgeDirection);
                recyclerView.smoothScrollToPosition(position);
            }
        }, 100);
    }

    /**
     * Scrolls without centering, as used by tab clicks; negative positions are ignored.
     */
    private void smoothToPosition(final int position, final boolean judgeDirection) {
        if (changeQuickRedirect != null && PatchProxy.proxy(
                new Object[] {new Integer(position), new Byte(judgeDirection ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 46591, new Class[] {Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mLinearLayoutManager.setIsScrollCenter(false, judgeDirection);
        if (position >= 0) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * 获取到当前选择的滤镜位置，没有则是-1
     */
    private int getSelectedFilterPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46577,
                new Class[] {}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns the adapter index of the working filter name, or -1 when that name is not in
        // filterItemMap, such as "original" or null.
        String currentFilterName = cacheFilterWidgetModel.getFilterName();
        int currentFilterPosition = -1;
        if (filterItemMap.get(currentFilterName) != null) {
            currentFilterPosition =filterItemMap.get(currentFilterName).index;
        }
        return currentFilterPosition;
    }

    /**
     * A swipe on the blank area moves the selection one filter forward or back, wrapping at both
     * ends, then refreshes the views and renders.
     */
    @Override
    public void TopBlankTouchScrollChange(boolean isNext) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {new Byte(isNext ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 46578, new Class[] {Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // No data was loaded, so there is nothing to step through.
        if (filterModels == null) {
            return;
        }
        int currentPosition = getSelectedFilterPosition();
        int newPosition;

        // Going forward with nothing selected starts at 0. From the last item it wraps to 0, so
        // with 10 filters, position 9 moves to 0.
        if (isNext) {
            if (currentPosition < 0) {
                newPosition = 0;
            } else {
                newPosition = currentPosition + 1;
                if (newPosition > filterModels.size() - 1) {
                    newPosition = 0;
                }
            }
        } else {
            // Going back from 0 or from -1 wraps to the last item. With 10 filters, -1 gives -2,
            // which becomes 9.
            newPosition = currentPosition - 1;
            if (newPosition < 0) {
                newPosition = filterModels.size() - 1;
            }
        }
        //加一个容错处理，newPosition超出异常的情况
        if (newPosition >= 0 && filterModels != null && newPosition < filterModels.size()){
            // Sets the name before refreshing, so refreshDataAndViews scrolls to the new row and
            // updates the tab; the strength carries over from the previous filter.
            cacheFilterWidgetModel.setFilterName(filterModels.get(newPosition).senseName);
            refreshDataAndViews();
            // Renders after the refresh, because onFilterChangedBimap needs the name to be set and
            // not "original".
            onFilterChangedBimap(newPosition);
        }
    }

    /**
     * A tap on the blank area asks the listener to close the filter panel.
     */
    @Override
    public void onTopBlankViewClick() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 46579,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        if (widgetListener != null) {
            widgetListener.onFilterSelectClose();
        }
    }

    /**
     * 滤镜选中和关闭的监听
     */
    public interface FilterSelectWidgetListener {
        /**
         * Receives a deep copy of the working model with its output bitmap set and its input
         * bitmap cleared; it is called after each render and on restore.
         */
        public void onFilterSelectChanged(CTFilterSelectedModel model);

        /**
         * Called when the blank area above the strip is tapped.
         */
        public void onFilterSelectClose();
    }
}
