/*
 * RecyclerView adapter that shows downloadable filter thumbnails. Each row is bound with an image,
 * a name, a selection mask, a section spacer, a loading indicator and a download button. The
 * selection highlight comes from the listener's getCurrentFilterItemModel, the spinner from
 * mCurrentLoadingFilterName, and the spacer from mCategoryIndexMap. A row click goes to
 * doClickFilterItem, which either selects at once when the filter file is already on disk, or
 * starts a download and selects on completion on the UI thread. setDataList does not call
 * notifyDataSetChanged, so the caller must refresh the list after giving it data.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basecupui.toast.ToastUtil;
import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadManager;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectFilterAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The listener both supplies the current selection and receives click and selection events. It
     * may be null, and every call on it is guarded.
     */
    OnFilterItemSelectedListener mListener;
    /**
     * setDataList replaces the contents of this list rather than the reference, so the list
     * returned by getDataList stays the same live object.
     */
    private List<SelectFilterItemModel> mDataList = new ArrayList<>();

    /**
     * Maps a category name to the adapter position of that category's first item; onBindViewHolder
     * uses it to decide where spacers go.
     */
    private Map<String, Integer> mCategoryIndexMap;

    /**
     * Filter name of the pending download. Rows are matched by name, so every row with that name
     * shows the spinner, and only one name is tracked at a time.
     */
    String mCurrentLoadingFilterName;


    /**
     * Builds a new drawable on each call: a rectangle with 7.3dp rounded corners and a 2dp opaque
     * white border, so each selected row's mask gets its own instance.
     */
    private GradientDrawable getMaskBgDrawable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42630, new Class[0],
                GradientDrawable.class);
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DeviceUtil.getPixelFromDip(7.3f));
        gradientDrawable.setStroke(DeviceUtil.getPixelFromDip(2f), 0xffffffff);
        return gradientDrawable;
    }

    public void doClickFilterItem(final int position, final SelectFilterItemModel model) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), model}, this, changeQuickRedirect, false, 42628,
                new Class[]{int.class, SelectFilterItemModel.class}, void.class).isSupported) {
            return;
        }

        // isCompleteFileExit returns the full path of a finished download for this model's
        // directory and URL, or an empty value when the file is not there yet.
        final String fileFullName = CTVideoEditorFileDownLoadManager.getInstance().isCompleteFileExit(model.fetchDownLoadDirPath(), model.getUrl());
        if (!TextUtils.isEmpty(fileFullName)) {
            if (null != mListener) {
                mListener.onFilterItemSelected(position, model, fileFullName);
            }
            // Clearing the marker removes any spinner left from an earlier pending download before
            // the list is redrawn.
            mCurrentLoadingFilterName = null;
            notifyDataSetChanged();
        } else {
            if (null != mListener) {
                mListener.onFilterItemClick(position);
            }
            // Setting the marker before notifyDataSetChanged makes the rebind show the spinner on
            // this row while the download runs.
            mCurrentLoadingFilterName = model.getFilterName();
            notifyDataSetChanged();

            // The download result is handled in the callback below. State changes and view
            // refreshes are posted with runOnUiThread before they touch adapter fields or call
            // notifyDataSetChanged.
            CTVideoEditorFileDownLoadManager.getInstance().addDownLoadTask(model, new CTVideoEditorFileDownLoadManager.OnFileDownLoadListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object result, String filePath) {
                    if (PatchProxy.proxy(new Object[]{result, filePath}, this, changeQuickRedirect, false, 42635,
                            new Class[]{Object.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    // Forwards to the typed overload. The cast requires the download manager to
                    // report back a SelectFilterItemModel; the overload itself selects using the
                    // model and position captured at click time.
                    onResult((SelectFilterItemModel) result, filePath);
                }

                public void onResult(SelectFilterItemModel resultModel, final String filePath) {
                    if (PatchProxy.proxy(new Object[]{resultModel, filePath}, this, changeQuickRedirect, false, 42634,
                            new Class[]{SelectFilterItemModel.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42636, new Class[0],
                                    void.class).isSupported) {
                                return;
                            }
                            // The spinner is cleared in every outcome, so a download that fails or
                            // finishes after the dialog closes never leaves a row stuck loading.
                            mCurrentLoadingFilterName = null;
                            // Results are applied only while the listener reports its dialog as
                            // showing; otherwise the result is dropped and the list is just
                            // redrawn.
                            if (null != mListener && mListener.isDialogShowing()) {
                                // An empty filePath means the download produced no file, so a
                                // download-failure toast is shown instead of a selection.
                                if (!TextUtils.isEmpty(filePath)) {
                                    if (null != mListener) {
                                        mListener.onFilterItemSelected(position, model, filePath);
                                    }
                                } else {
                                    ToastUtil.show("下载失败了");
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });

                }
            });
        }
    }

    /**
     * Returns the internal list itself, so changes made through it affect the adapter directly.
     */
    public List<SelectFilterItemModel> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42629, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mDataList.size();
    }

    @NonNull
    public SelectFilterAdapter.SelectFilterViewHolder createFilterViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout is inflated with attachToRoot false because RecyclerView attaches the
        // returned view itself.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
                false, 42626, new Class[]{ViewGroup.class, int.class}, SelectFilterViewHolder.class);
        if (result.isSupported) {
            return (SelectFilterAdapter.SelectFilterViewHolder) result.result;
        }
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_multiple_media_editor_filter_item, parent, false);
        SelectFilterAdapter.SelectFilterViewHolder holder = new SelectFilterAdapter.SelectFilterViewHolder(item);
        return holder;
    }

    public void setDataList(List<SelectFilterItemModel> selectFilterItemModelList, Map<String, Integer> categoryIndexMap) {
        if (PatchProxy.proxy(new Object[]{selectFilterItemModelList, categoryIndexMap}, this, changeQuickRedirect, false, 42625,
                new Class[]{List.class, Map.class}, void.class).isSupported) {
            return;
        }
        // A null list keeps the previous rows. The category map is replaced even when null, which
        // turns off all section spacers.
        if (null != selectFilterItemModelList) {
            mDataList.clear();
            mDataList.addAll(selectFilterItemModelList);
        }
        mCategoryIndexMap = categoryIndexMap;
    }

    public void setOnFilterItemSelectedListener(OnFilterItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 42631,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // Bridges to the typed overload. The cast holds because onCreateViewHolder only ever
        // creates SelectFilterViewHolder instances.
        onBindViewHolder((SelectFilterViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull final SelectFilterViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 42627,
                new Class[]{SelectFilterViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // The same placeholder drawable is used while loading, on failure and for an empty URL,
        // and thumbnails are cached in memory to save reloads while scrolling.
        final SelectFilterItemModel model = mDataList.get(position);
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .setTapToRetryEnabled(false)
                .showImageOnFail(R.drawable.common_pic_loading_s)
                .showImageOnLoading(R.drawable.common_pic_loading_s)
                .showImageForEmptyUri(R.drawable.common_pic_loading_s)
                .cacheInMemory(true)
                .build();
        CtripImageLoader.getInstance().displayImage(model.getDrawableUrl(), holder.img, imageOptions);

        holder.nameTv.setText(model.getCtripName());

        // A row counts as selected when the listener's current model has a non-null filter name
        // equal to this row's. With no listener, or no current model, no row is highlighted.
        SelectFilterItemModel currentFilterItemModel = null;

        if (null != mListener) {
            currentFilterItemModel = mListener.getCurrentFilterItemModel();
        }

        //当前选中
        final boolean isSelected = (null != currentFilterItemModel
                && null != currentFilterItemModel.getFilterName()
                && currentFilterItemModel.getFilterName().equals(model.getFilterName()));

        // Selected rows show the bordered mask and white text. Other rows use INVISIBLE rather
        // than GONE, so the mask keeps its space in the layout, and their text uses a dimmer
        // colour resource.
        if (isSelected) {
            holder.mask.setVisibility(View.VISIBLE);
            holder.mask.setBackground(getMaskBgDrawable());
            holder.nameTv.setTextColor(0xffffffff);
        } else {
            holder.mask.setVisibility(View.INVISIBLE);
            holder.nameTv.setTextColor(holder.nameTv.getResources().getColor(R.color.cc_white_a60));
        }

        //分组头部显示
        Integer sectionHeaderIndex = null;

        if (null != mCategoryIndexMap) {
            sectionHeaderIndex = mCategoryIndexMap.get(model.getCategory());
        }

        // The spacer shows only when this row is its category's first item and is not at position
        // 0. With the map {A:0, B:3}, row 3 gets a spacer, while rows 0 and 4 do not.
        if (!(position <= 0 || null == sectionHeaderIndex || (sectionHeaderIndex != position))) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }


        // The spinner shows only on rows whose filter name equals the non-null loading marker.
        boolean isLoadingCurrent = !(null == mCurrentLoadingFilterName || !mCurrentLoadingFilterName.equals(model.getFilterName()));
        if (isLoadingCurrent) {
            holder.loadingView.setVisibility(View.VISIBLE);

        } else {
            holder.loadingView.setVisibility(View.GONE);
        }

        // The file check runs on every bind, so the download button disappears as soon as a
        // completed file exists, even if the file came from another path.
        String fileFullName = CTVideoEditorFileDownLoadManager.getInstance().isCompleteFileExit(model.fetchDownLoadDirPath(), model.getUrl());
        if(! TextUtils.isEmpty(fileFullName)){
            holder.downloadBtn.setVisibility(View.GONE);
        } else {
            holder.downloadBtn.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42633,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // isSelected is captured at bind time, so tapping the filter that is already
                // selected does nothing. notifyDataSetChanged after each selection rebinds rows
                // and refreshes the captured value.
                if (isSelected) {
                    return;
                }
                doClickFilterItem(position, model);

            }
        });

    }

    /**
     * Contract for the host. onFilterItemClick fires when a download starts, onFilterItemSelected
     * fires once a local file path is known, getCurrentFilterItemModel drives the highlight, and
     * isDialogShowing decides whether a finished download is applied.
     */
    public interface OnFilterItemSelectedListener {
        void onFilterItemClick(int position);

        void onFilterItemSelected(int position, SelectFilterItemModel viewHolder, String filePath);

        SelectFilterItemModel getCurrentFilterItemModel();

        boolean isDialogShowing();
    }

    public class SelectFilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView nameTv;
        public View mask;
        public View spaceView;

        public View downloadBtn;
        public View loadingView;

        /**
         * Looks up each child view once by id from the item layout, so binding never searches the
         * view tree again.
         */
        public SelectFilterViewHolder(@NonNull View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.media_editor_filter_item_iv);
            nameTv = (TextView) itemView.findViewById(R.id.media_editor_filter_item_name_tv);
            mask = itemView.findViewById(R.id.media_editor_filter_item_iv_mask);
            spaceView = itemView.findViewById(R.id.media_editor_filter_item_space_view);
            downloadBtn = itemView.findViewById(R.id.media_editor_filter_item_download_btn_view);
            loadingView = itemView.findViewById(R.id.media_editor_filter_item_loading_view);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
                false, 42632, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Delegates to createFilterViewHolder, so every holder this adapter binds is a
        // SelectFilterViewHolder.
        return createFilterViewHolder(parent, viewType);
    }

}
