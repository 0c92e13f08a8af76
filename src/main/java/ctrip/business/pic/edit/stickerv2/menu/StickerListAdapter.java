/*
 * Binds sticker items to preview rows and turns a tap into either an immediate pick or a download.
 * Each row shows a thumbnail, plus a download icon when any image or font file the sticker needs
 * is not yet local. A tap stores the row in currentSelectedPosition and logs the click. It then
 * calls the item-click listener at once, or starts ResourcesDownLoadManager with a
 * StickerDownloadListener. That listener's posted tasks check the same selection and the dialog
 * state before acting. The OnItemClickListener also supplies base log fields and the
 * dialog-visible flag.
 */
package ctrip.business.pic.edit.stickerv2.menu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.pic.edit.imagesedit.utils.MultipleImagesEditLogUtil;
import ctrip.business.pic.edit.resources.ResourceFileType;
import ctrip.business.pic.edit.resources.ResourceModel;
import ctrip.business.pic.edit.resources.download.ResourcesDownLoadManager;
import ctrip.business.pic.edit.stickerv2.model.StickerImageModeModel;
import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;
import ctrip.business.pic.edit.stickerv2.model.StickerTextModeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 贴纸列表的适配器
 */
public class StickerListAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the adapter's own list. setDataList replaces its contents instead of keeping the
     * caller's list, so later changes to the caller's list do not show here.
     */
    private List<StickerItemModel> mDataList = new ArrayList<>();

    /**
     * title and titleType are copied into every item log map built by getItemlogmap.
     */
    private String title;
    private String titleType;
    OnItemClickListener mOnItemClickListener;

    /**
     * A value of -1 means no row has been tapped yet. Every tap overwrites it. For example, if the
     * user taps row 2 and then row 5 before row 2's download ends, row 2's result is ignored,
     * because 2 != 5.
     */
    int currentSelectedPosition = -1;

    public void setDataList(List<StickerItemModel> mDataList, String titleType, String title) {
        if (PatchProxy.proxy(new Object[]{mDataList, titleType, title}, this, changeQuickRedirect, false, 47031, new Class[]{List.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // A null list keeps the old items, but title and type are still replaced. No notify call
        // is made here, so the caller must refresh the RecyclerView.
        if (mDataList != null) {
            this.mDataList.clear();
            this.mDataList.addAll(mDataList);
        }
        this.title = title;
        this.titleType = titleType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private void checkDownload(final TemplatePreViewHolder holder, int position, StickerItemModel model, Map logMap) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), model, logMap}, this, changeQuickRedirect, false, 47038, new Class[]{TemplatePreViewHolder.class, int.class, StickerItemModel.class, Map.class}, void.class).isSupported) {
            return;
        }

        // Each call builds a new listener bound to this holder, position, model and log map. The
        // outcome is applied to that holder when the download reports back.
        ResourcesDownLoadManager.downLoad(getResourceSet(model), new StickerDownloadListener(StickerListAdapter.this, holder, position, model, logMap));
    }

    /**
     * Collects every remote file a sticker needs. Each non-empty image URL and the background URL
     * are added as PIC, and each non-empty font URL as TTF. Null lists and empty URLs are skipped,
     * so a sticker with nothing to fetch gives an empty set. The same set drives both the "all
     * downloaded" check and the download request.
     */
    public static Set<ResourceModel> getResourceSet(StickerItemModel model) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, null, changeQuickRedirect, true, 47037, new Class[]{StickerItemModel.class}, Set.class);
        if (result.isSupported) {
            return (Set<ResourceModel>) result.result;
        }

        Set<ResourceModel> resourceSet = new HashSet<>();

        if (model.getImages() != null) {
            for (StickerImageModeModel iconModel : model.getImages()) {
                if (!TextUtils.isEmpty(iconModel.getImageUrl())) {
                    resourceSet.add(new ResourceModel(ResourceFileType.PIC, iconModel.getImageUrl()));
                }
            }
        }

        if (!TextUtils.isEmpty(model.getBgImageUrl())) {
            resourceSet.add(new ResourceModel(ResourceFileType.PIC, model.getBgImageUrl()));
        }

        if (model.getTexts() != null) {
            for (StickerTextModeModel textModel : model.getTexts()) {
                if (!TextUtils.isEmpty(textModel.getFontUrl())) {
                    resourceSet.add(new ResourceModel(ResourceFileType.TTF, textModel.getFontUrl()));
                }
            }
        }

        return resourceSet;
    }

    @Override
    public int getItemCount() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47036, new Class[0], int.class);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 47035, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class).isSupported) {
            return;
        }
        // position comes straight from RecyclerView and must lie within mDataList.
        final StickerItemModel model = mDataList.get(position);

        if (holder instanceof TemplatePreViewHolder) {
            final TemplatePreViewHolder templatePreViewHolder = (TemplatePreViewHolder) holder;
            DisplayImageOptions options = new DisplayImageOptions.Builder().
                    showImageOnFail(null).showImageOnLoading(null).showImageForEmptyUri(null).setTapToRetryEnabled(false).build();
            CtripImageLoader.getInstance().displayImage(model.getThumbnailUrl(), templatePreViewHolder.previewIv, options);
            // Both branches hide the spinner, because a recycled holder may still show another
            // row's loading state. The download icon appears only when some file is missing.
            if (ResourcesDownLoadManager.checkIsAllDownLoad(getResourceSet(model))) {
                templatePreViewHolder.loadingView.setVisibility(View.GONE);
                templatePreViewHolder.downloadView.setVisibility(View.GONE);
            } else {
                templatePreViewHolder.loadingView.setVisibility(View.GONE);
                templatePreViewHolder.downloadView.setVisibility(View.VISIBLE);
            }

            // The click listener captures the model and position from this bind, not a position
            // looked up at click time.
            templatePreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47040, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }

                    // A fresh log map is built for each tap and attached to the model before
                    // logging. The same map then reaches the click listener on the direct path and
                    // through the download tasks.
                    Map logMap = getItemlogmap(model.getIdentifier());
                    model.setInnerLogMap(logMap);
                    MultipleImagesEditLogUtil.stickerItemClickLog(logMap);
                    // This is set before the download check, so any download still running for an
                    // earlier row sees it has been superseded.
                    currentSelectedPosition = position;
                    if (ResourcesDownLoadManager.checkIsAllDownLoad(getResourceSet(model))) {
                        templatePreViewHolder.loadingView.setVisibility(View.GONE);
                        templatePreViewHolder.downloadView.setVisibility(View.GONE);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.OnItemStickerClick(model, logMap);
                        }
                    } else {
                        // The spinner stays on until StickerDownloadSuccessTask or
                        // StickerDownloadFailTask resets the row.
                        templatePreViewHolder.loadingView.setVisibility(View.VISIBLE);
                        templatePreViewHolder.downloadView.setVisibility(View.GONE);
                        checkDownload(templatePreViewHolder, position, model, logMap);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 47034, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }

        // The view is inflated with attachToRoot false, because RecyclerView attaches the item
        // view itself.
        View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_multiple_edit_images_sticker_template_preview_layout, parent, false);
        return new TemplatePreViewHolder(childView);
    }

    /**
     * Implemented by the screen hosting the picker. It receives the chosen sticker with its log
     * map, adds shared log fields, and reports whether the picker dialog is visible. That flag
     * decides whether a finished download is applied or reported.
     */
    public interface OnItemClickListener {
        void OnItemStickerClick(StickerItemModel model, Map logMap);

        Map getBaseLog();

        boolean isDialogShowing();
    }

    /**
     * With no listener set, this returns an empty map. Otherwise identifier, type and title go in
     * first and the base log is added after them. A base entry keyed "title" therefore replaces
     * the item's own title.
     */
    public Map getItemlogmap(String identifier) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{identifier}, this, changeQuickRedirect, false, 47033, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }

        Map logMap = new HashMap();
        if (mOnItemClickListener != null) {
            logMap.put("identifier", identifier);
            logMap.put("type", titleType);
            logMap.put("title", title);
            Map baseLog = mOnItemClickListener.getBaseLog();
            if (baseLog != null) {
                logMap.putAll(baseLog);
            }
        }
        return logMap;
    }

    /**
     * This is an inner class, so each holder belongs to one adapter instance. loadingView and
     * downloadView are package-visible so the download tasks can toggle them.
     */
    public class TemplatePreViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView previewIv;
        private View mRootView;
        View loadingView;
        View downloadView;

        public TemplatePreViewHolder(View itemView) {
            super(itemView);

            mRootView = itemView.findViewById(R.id.preview_root_view);
            previewIv = (ImageView) itemView.findViewById(R.id.preview_iv);

            downloadView = itemView.findViewById(R.id.preview_download_view);
            loadingView = itemView.findViewById(R.id.preview_loading_pb);
        }
    }

    /**
     * Returns false when no listener is set. A download finishing before setOnItemClickListener
     * then neither shows a toast nor delivers the sticker.
     */
    public boolean isDialogShowing() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47032, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mOnItemClickListener != null) {
            return mOnItemClickListener.isDialogShowing();
        }
        return false;
    }
}
