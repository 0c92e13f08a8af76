/*
 * Coordinates a multi-image edit screen: it keeps the shared image list, renders each image into
 * its edit view, and gathers the edited results when editing ends. Rendering loads a scaled bitmap
 * in the background, applies the model's filter, then on the UI thread draws the bitmap with
 * watermark, tags and stickers. Loads are abandoned for pages far from the current index or after
 * finishing. Done, or deleting the last entry, saves every view to a file, possibly re-rendering
 * off-screen ones first, and hands the result to the registered callback only once every model is
 * marked complete. Album picks append images up to 30.
 */
package ctrip.business.pic.edit.imagesedit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.basecupui.dialog.IBaseDialogInterface;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.core.AlbumCallback;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.edit.CTImageEditMode;
import ctrip.business.pic.edit.CTImageEditUtils;
import ctrip.business.pic.edit.CTImageEditView;
import ctrip.business.pic.edit.clip.CTImageClipScaleType;
import ctrip.business.pic.edit.imagesedit.model.CTImageClipModel;
import ctrip.business.pic.edit.imagesedit.model.CTImageFilterModel;
import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditConfig;
import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditImageModel;
import ctrip.business.pic.edit.imagesedit.model.CTMultipleImagesEditResult;
import ctrip.business.pic.edit.imagesedit.model.Coordinate;
import ctrip.business.pic.edit.imagesedit.utils.ImageEditPicExifUtil;
import ctrip.business.pic.edit.imagesedit.utils.MultipleImagesCompressUtil;
import ctrip.business.pic.edit.imagesedit.utils.MultipleImagesEditLogUtil;
import ctrip.business.pic.edit.stickerv2.StickerDataManager;
import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;
import ctrip.business.pic.edit.stickerv2.model.StickerItemPropertyModel;
import ctrip.business.pic.edit.stickerv2.templates.StickerSupportTemplateTypeManager;
import ctrip.business.pic.edit.tags.CTAddTagModel;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every method first offers its call to PatchProxy.proxy; when that reports the call as supported,
 * the body is skipped, and methods that return a value return the proxied result instead.
 */
public class CTMultipleImagesEditController {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class, including those inside the
     * anonymous runnables and callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hosting activity; supplies the edit views per position, the current index, the filter
     * engine, log maps, dialogs and the callback id used when results are delivered.
     */
    private CTMultipleImagesEditActivity view;
    /**
     * The list passed to the constructor is kept by reference, so adds, removals and edit paths
     * written here also show in the caller's list. It is read from the UI thread and from
     * background runnables, and its last entry may be a blank placeholder for the add-image cell
     * (see hasBlank).
     */
    private volatile ArrayList<CTMultipleImagesEditImageModel> mImages;
    /**
     * Read for the aspect-ratio bounds and the watermark settings.
     */
    private CTMultipleImagesEditConfig mConfig;

    /**
     * Bounds handed to MultipleImagesCompressUtil.getBitmap on every load; both are copied from
     * the config once in the constructor.
     */
    private float minAspectRatio = 0;
    private float maxAspectRatio = 0;

    /**
     * Set by finishEditing or markFinished; once true, isCanStopTask reports true for every model,
     * so pending background loads stop at their next check.
     */
    private boolean isFinished;

    /**
     * The config must be non-null, because its aspect ratios are read here straight away.
     */
    public CTMultipleImagesEditController(CTMultipleImagesEditActivity view, ArrayList<CTMultipleImagesEditImageModel> mImages, CTMultipleImagesEditConfig mConfig) {
        this.view = view;
        this.mImages = mImages;
        this.mConfig = mConfig;

        minAspectRatio = mConfig.getMinAspectRatio();
        maxAspectRatio = mConfig.getMaxAspectRatio();

        // Starts the EXIF location lookup right away, so coordinates may be filled in while the
        // first pages are already being shown.
        fetchImagesExif();
    }

    /**
     * Rebuilds the sticker overlays of one edit view from the model's saved sticker properties;
     * with an empty or null list the view's current stickers are left alone.
     */
    private void addAllStickersViews(CTMultipleImagesEditImageModel model, CTImageEditView mImageEditView) {
        if (PatchProxy.proxy(new Object[]{model, mImageEditView}, this, changeQuickRedirect, false, 46710, new Class[]{CTMultipleImagesEditImageModel.class, CTImageEditView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mImageEditView != null && model != null) {
            if (model.getStickers() != null && model.getStickers().size() > 0) {
                // Existing stickers are cleared before re-adding, so redrawing the same model
                // twice does not stack duplicate stickers.
                mImageEditView.removeAllStickerV2View();
                ArrayList<StickerItemPropertyModel> stickers = model.getStickers();
                for (StickerItemPropertyModel itemPropertyModel : stickers) {
                    // A sticker whose metadata no longer resolves to an item model is skipped and
                    // simply disappears from the view.
                    StickerItemModel tempStickItemModel = StickerDataManager.getStickerItemModel(itemPropertyModel.getMetaData());
                    if (tempStickItemModel == null) {
                        continue;
                    }
                    // Per-sticker log map: the sticker's own entries go in first, then the
                    // activity's base entries, so on a key clash the base value wins.
                    HashMap<String, Object> logMap = new HashMap<>();
                    if (tempStickItemModel.getInnerLogMap() != null) {
                        logMap.putAll(tempStickItemModel.getInnerLogMap());
                    }
                    logMap.putAll(view.getBaseLogMap());
                    mImageEditView.addStickerV2(StickerSupportTemplateTypeManager.getStickerTemplateViewByType(mImageEditView.getContext(), tempStickItemModel), tempStickItemModel, itemPropertyModel, logMap);
                }
            }
        }
    }

    /**
     * Restores the model's tags onto the edit view after a 100 ms post, switching the view to tag
     * mode and clearing its old tag views first; a null or empty tag list leaves the view
     * untouched.
     */
    private void addAllTagsViews(CTMultipleImagesEditImageModel model, CTImageEditView mImageEditView) {
        if (PatchProxy.proxy(new Object[]{model, mImageEditView}, this, changeQuickRedirect, false, 46711, new Class[]{CTMultipleImagesEditImageModel.class, CTImageEditView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mImageEditView != null && model != null) {
            final List<CTAddTagModel> tags = model.getTags();
            if (tags != null && tags.size() > 0) {
                // The tag list is captured now, so the delayed rebuild uses whatever that list
                // holds when the runnable runs 100 ms later.
                mImageEditView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46741, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        mImageEditView.setMode(CTImageEditMode.TAG);
                        mImageEditView.removeAllStickerTagView();
                        for (CTAddTagModel tagModel : tags) {
                            // Every tag view gets the full list plus a tag URL chosen by the
                            // activity from the model's coordinate, which may still be null if the
                            // EXIF lookup has not finished.
                            mImageEditView.addStickerTagView(view, tags, tagModel, view.getSelectTagUrl(model.getCoordinate()));
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Adds a single new tag view without clearing the others, unlike addAllTagsViews; here the
     * parameter view is the edit view and this.view is the activity.
     */
    private void addTagView(CTImageEditView view, List<CTAddTagModel> tags, CTAddTagModel model, Coordinate coordinate) {
        if (PatchProxy.proxy(new Object[]{view, tags, model, coordinate}, this, changeQuickRedirect, false, 46714, new Class[]{CTImageEditView.class, List.class, CTAddTagModel.class, Coordinate.class}, Void.TYPE).isSupported) {
            return;
        }
        view.addStickerTagView(this.view, tags, model, this.view.getSelectTagUrl(coordinate));
    }

    /**
     * Applies the watermark only when a watermark config exists and both its text and icon are
     * non-empty; otherwise the view is left unchanged.
     */
    private void addWatermark(CTImageEditView mImageEditView) {
        if (PatchProxy.proxy(new Object[]{mImageEditView}, this, changeQuickRedirect, false, 46712, new Class[]{CTImageEditView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mConfig.getWatermarkConfig() == null ||
                TextUtils.isEmpty(mConfig.getWatermarkConfig().getWatermarkText()) ||
                TextUtils.isEmpty(mConfig.getWatermarkConfig().getWatermarkIcon())) {
            return;
        }
        mImageEditView.addWatermark(mConfig.getWatermarkConfig());
    }

    /**
     * Entry point for finishing with results: shows loading, gathers every image's edit path on a
     * background thread, then on the UI thread dismisses loading, finishes the screen and hands
     * the result to the callback registered under the activity's callback id.
     */
    private void callbackDataAndClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46718, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        view.showLoading();
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46742, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // handleCallbackImages may call this callback from whichever thread marks the last
                // model complete, which is why the delivery step below hops back to the UI thread.
                handleCallbackImages(new OnDataCompleteCallback() {
                    @Override
                    public void onDataCompleteCallback() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46743, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtil.d("dataComplete onDataCompleteCallback");
                        // Drops each model's per-image attribute object once the data is gathered;
                        // after this, nothing else may call innerGetImageAttribute on these
                        // models.
                        setImagesAttributeNUll();
                        final CTMultipleImagesEditResult result = new CTMultipleImagesEditResult();
                        // The result carries the same list object, after the trailing placeholder
                        // was removed in handleCallbackImages.
                        result.setImages(mImages);

                        MultipleImagesEditLogUtil.callbackLog(view.getBaseLogMap(), result);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46744, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                view.dismissLoading();
                                // finishEditing sets isFinished, so any background load still
                                // running stops at its next isCanStopTask check.
                                finishEditing();
                                // If no callback is registered under the id, the screen still
                                // closes but the result is dropped.
                                CTMultipleImagesEditManager.CTMultipleImagesEditCallback callback = CTMultipleImagesEditManager.getCallbackByCallbackId(view.mCallBackId);
                                if (callback != null) {
                                    callback.onResultCallback(result);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns false as soon as any model is not yet marked complete; only when all are complete
     * does it run the callback and return true. Each completion path calls this while holding the
     * controller lock, so the callback comes from the call that sees the last model finished.
     */
    private synchronized boolean checkIsAllDataComplete(OnDataCompleteCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 46720, new Class[]{OnDataCompleteCallback.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        for (int i = 0; i < mImages.size(); i++) {
            CTMultipleImagesEditImageModel _dataTemp = mImages.get(i);
            if (!_dataTemp.innerGetImageAttribute().isDataComplete()) {
                return false;
            }
        }
        callback.onDataCompleteCallback();
        return true;
    }

    /**
     * Appends picked images as new models before the trailing placeholder, giving each one a copy
     * of the most recent fully applied filter, and caps the real image count at 30.
     */
    private void doAddImages(ArrayList<ImagePickerImageInfo> images) {
        if (PatchProxy.proxy(new Object[]{images}, this, changeQuickRedirect, false, 46699, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (images != null && images.size() != 0) {

            // Scans the whole list, so lastModel ends up as the last model whose applied filter
            // name is non-empty and equals its filter name; if none matches, new images get an
            // empty filter model.
            CTMultipleImagesEditImageModel lastModel = null;
            for (CTMultipleImagesEditImageModel model : mImages) {
                if (model.getFilter() != null && !TextUtils.isEmpty(model.getFilter().getAppliedName()) && model.getFilter().getAppliedName().equals(model.getFilter().getFilterName())) {
                    lastModel = model;
                }
            }
            ArrayList<CTMultipleImagesEditImageModel> temp = new ArrayList<CTMultipleImagesEditImageModel>();
            for (ImagePickerImageInfo info : images) {
                CTMultipleImagesEditImageModel mModelTemp = new CTMultipleImagesEditImageModel();
                mModelTemp.setImagePath(info.imagePath);

                // Name, applied name and strength are copied into a fresh filter model, so later
                // edits to one image's filter do not reach the others.
                CTImageFilterModel mFilterModel = new CTImageFilterModel();
                if (lastModel != null && lastModel.getFilter() != null) {
                    CTImageFilterModel lastFilterModel = lastModel.getFilter();
                    mFilterModel.setAppliedName(lastFilterModel.getAppliedName());
                    mFilterModel.setFilterName(lastFilterModel.getFilterName());
                    mFilterModel.setStrength(lastFilterModel.getStrength());
                }

                mModelTemp.setFilter(mFilterModel);
                // Example: with 27 real images and 5 picked, the first three are kept (27+0, 27+1,
                // 27+2 are under 30) and the other two are dropped.
                if (getRelImageCount() + temp.size() < 30) {
                    temp.add(mModelTemp);
                }
            }
            //插入到底部添加图片模型之前
            if (hasBlank()) {
                // Insertion index is the placeholder's index, so the new models go before it and
                // the adapter is told the exact inserted range.
                int _statrIndex = mImages.size() - 1;
                mImages.addAll(_statrIndex, temp);
                view.adapterNotifyItemRangeInserted(_statrIndex, temp.size());
            }
            //移除底部添加图片模型
            if (hasBlank() && getRelImageCount() >= 30) {
                // Once 30 real images exist, the placeholder is removed so no add cell is offered.
                int _index = mImages.size() - 1;
                mImages.remove(_index);
                view.adapterNotifyItemRemoved(_index);
            }
        }
    }

    /**
     * Removes the entry at the position and notifies the adapter; if the list ends up empty, the
     * screen closes through the normal result path, delivering an empty result.
     */
    private void doRemoveCurrentItem(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 46697, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mImages != null && mImages.size() > position) {
            mImages.remove(position);
            view.adapterNotifyItemRemoved(position);
        }
        if (mImages != null && mImages.size() == 0) {
            callbackDataAndClose();
        }
    }

    /**
     * Shows a bitmap in the edit view and rebuilds its overlays in order: watermark, tags after a
     * short post, then stickers. Marking the view as drawn lets handleCallbackImages save it
     * directly instead of re-rendering it.
     */
    private void drawImageViewCover(CTImageEditView mImageEditView, Bitmap bitmap, CTMultipleImagesEditImageModel model) {
        if (PatchProxy.proxy(new Object[]{mImageEditView, bitmap, model}, this, changeQuickRedirect, false, 46709, new Class[]{CTImageEditView.class, Bitmap.class, CTMultipleImagesEditImageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Lets the view's own drawing run so the overlays can be painted.
        mImageEditView.setWillNotDraw(false);
        mImageEditView.setImageBitmap(bitmap);
        addWatermark(mImageEditView);
        addAllTagsViews(model, mImageEditView);
        addAllStickersViews(model, mImageEditView);
        mImageEditView.setHasDrawOverlay(true);
    }

    /**
     * Count of real images. Example: 5 entries whose last is the placeholder gives 4; 5 entries
     * without one gives 5.
     */
    private int getRelImageCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46700, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return hasBlank() ? mImages.size() - 1 : mImages.size();
    }

    /**
     * For each image, writes a saved bitmap of its edit view to a file and stores that path as the
     * edit path, falling back to the source image path when saving returns an empty path. Each
     * model is marked complete under the controller lock and checkIsAllDataComplete is called, so
     * the callback runs only after the last model, drawn or re-rendered, is done.
     */
    private void handleCallbackImages(OnDataCompleteCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 46719, new Class[]{OnDataCompleteCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        //获取数据
        if (hasBlank() && mImages.size() > 0) {
            // The placeholder is dropped first so indexes and the count match real images only;
            // this changes the shared list itself.
            mImages.remove(mImages.size() - 1);
        }
        // Read after the placeholder removal; the current page is the one that gets the extra wait
        // below.
        int currentIndex = view.getCurrentIndex();
        // With no images, the callback runs at once, since no completion would ever trigger it.
        if (mImages.size() == 0) {
            callback.onDataCompleteCallback();
            return;
        }
        for (int i = 0; i < mImages.size(); i++) {
            final CTMultipleImagesEditImageModel model = mImages.get(i);
            final CTImageEditView _imageViewTemp = view.getImageEditViewByPosition(i);
            String oldPath = model.getEditPath();
            final int position = i;
            // Views that already show a drawn image are saved synchronously on this background
            // thread; others are first rendered through updateDisplayByPositionBackground.
            if (_imageViewTemp != null && _imageViewTemp.hasDrawOverlay()) {
                // Current sticker state is written back to the model before saving, so it also
                // survives in the returned models.
                ArrayList<StickerItemPropertyModel> propertyModels = _imageViewTemp.getStickersV2PropertyData();
                model.setStickers(propertyModels);
                // setAllStickersV2Dismiss is only called when there are stickers; its return value
                // decides, together with the current index, whether to wait.
                boolean isDismiss = (propertyModels != null && propertyModels.size() > 0) ? _imageViewTemp.setAllStickersV2Dismiss() : false;
                if (currentIndex == i || isDismiss) {
                    try {
                        Thread.sleep(220L);//需要先执行sticker 动画并随后存储数据
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The saved bitmap is recycled right after its file is written, inside the same
                // locked block.
                Bitmap bitmap = _imageViewTemp.saveBitmapForMultipleImagesEdit();
                String newPath = CTImageEditUtils.saveBitmapToInternalSDCard(bitmap);
                if (TextUtils.isEmpty(newPath)) {
                    newPath = model.getImagePath();
                }
                model.setEditPath(newPath);
                synchronized (this) {
                    model.innerGetImageAttribute().setDataComplete(true);
                    recycleBitmap(bitmap);
                    checkIsAllDataComplete(callback);
                }
                LogUtil.d("dataComplete item hasDrawOverlay");
            } else {
                // Re-renders the image in its view; the render callback is invoked after the draw
                // plus 500 ms, or at once when the position or view is missing, so every model
                // still reaches the completion step.
                updateDisplayByPositionBackground(i, new OnRenderCompleteCallback() {
                    @Override
                    public void onCallback() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46745, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ThreadUtils.runOnBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46746, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                try {
                                    Thread.sleep(350);//需要先执行 drawBitmap 并随后存储数据
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The view captured before rendering may be null; the lookup is
                                // repeated by position, and when it is still null the bitmap stays
                                // null and the save falls back to the source path.
                                CTImageEditView _imageViewTemp1 = _imageViewTemp;
                                if (_imageViewTemp1 == null) {
                                    _imageViewTemp1 = view.getImageEditViewByPosition(position);
                                }
                                Bitmap bitmap = null;
                                if (_imageViewTemp1 != null) {
                                    bitmap = _imageViewTemp1.saveBitmapForMultipleImagesEdit();
                                }
                                String newPath = CTImageEditUtils.saveBitmapToInternalSDCard(bitmap);
                                if (TextUtils.isEmpty(newPath)) {
                                    newPath = model.getImagePath();
                                }
                                model.setEditPath(newPath);
                                // Locks the controller itself rather than the anonymous runnable,
                                // matching the synchronized checkIsAllDataComplete and the UI-path
                                // block above.
                                synchronized (CTMultipleImagesEditController.this) {
                                    model.innerGetImageAttribute().setDataComplete(true);
                                    recycleBitmap(bitmap);
                                    checkIsAllDataComplete(callback);
                                }
                                LogUtil.d("dataComplete item bg");
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * True only when the list is non-empty and its last model's attribute is marked blank; the
     * placeholder is recognized only in last position.
     */
    private boolean hasBlank() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46701, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return mImages.size() > 0 ? mImages.get(mImages.size() - 1).innerGetImageAttribute().isBlank() : false;
    }

    /**
     * A load should stop when its model is not within one page of the current index, or when
     * editing has finished.
     */
    private boolean isCanStopTask(CTMultipleImagesEditImageModel model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 46706, new Class[]{CTMultipleImagesEditImageModel.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean _canStop = !isClosePosition(model) || isFinished;//不是临近的则需要停止
        if (_canStop) {
            LogUtil.d("isCanStopTask = true p=" + model.getImagePath() + " isFinished = " + isFinished);
        }
        return _canStop;
    }

    /**
     * Compares models by identity, not equality. A model no longer in the list counts as close, so
     * its load is not stopped for that reason. Example: current index 3 makes indexes 2, 3 and 4
     * close, while 1 and 5 are not.
     */
    private boolean isClosePosition(CTMultipleImagesEditImageModel model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 46707, new Class[]{CTMultipleImagesEditImageModel.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (null == mImages) {
            return false;
        }
        int _position = view.getCurrentIndex();
        int index = -1;
        for (int i = 0; i < mImages.size(); i++) {
            if (model == mImages.get(i)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return true; //如果找不到直接返回
        }
        if (index == _position || (index - 1) == _position || (index + 1) == _position) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decides whether an edit view's shown filter differs from the model's filter. Both in empty
     * state gives false; otherwise a null old name, a different name or a different strength gives
     * true. With only one side present, it is true only if that side has a non-empty filter name;
     * both null gives false.
     */
    private static boolean needRefreshFilter(CTImageFilterModel old, CTImageFilterModel news) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{old, news}, null, changeQuickRedirect, true, 46708, new Class[]{CTImageFilterModel.class, CTImageFilterModel.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (old != null && news != null) {
            if (old.emptyFilterState() && news.emptyFilterState()) {
                return false;
            }

            // Example: old name A at strength 0.5 and new name A at 0.8 differ in strength, so the
            // image is re-rendered.
            if (old.getFilterName() == null || !old.getFilterName().equals(news.getFilterName()) || news.getStrength() != old.getStrength()) {
                return true;
            }
        } else if (old == null && news != null && !TextUtils.isEmpty(news.getFilterName())) {
            return true;
        } else if (news == null && old != null && !TextUtils.isEmpty(old.getFilterName())) {
            return true;
        }

        return false;
    }

    /**
     * Recycles only bitmaps that are non-null and not yet recycled, so passing the same bitmap
     * twice does nothing the second time.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, null, changeQuickRedirect, true, 46722, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once all data is gathered, to release each model's per-image attribute, including
     * bitmaps it may hold.
     */
    private void setImagesAttributeNUll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46721, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //释放内存
        for (int i = 0; i < mImages.size(); i++) {
            CTMultipleImagesEditImageModel _dataTemp = mImages.get(i);
            _dataTemp.innerSetImageAttribute(null);
        }
    }

    /**
     * Loads, filters and shows one image asynchronously. Between each costly step it rechecks
     * isCanStopTask and recycles whatever it has produced when the page has moved away or editing
     * has finished.
     */
    private void showBitmapOnEditView(final CTMultipleImagesEditImageModel model, final CTImageEditView _mImageEditView) {
        if (PatchProxy.proxy(new Object[]{model, _mImageEditView}, this, changeQuickRedirect, false, 46703, new Class[]{CTMultipleImagesEditImageModel.class, CTImageEditView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The error flag is cleared before the stop check, so a skipped load also clears a
        // previous error mark.
        model.innerGetImageAttribute().setErrorLoad(false);
        if (isCanStopTask(model)) {
            return;
        }
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46737, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (isCanStopTask(model)) {
                    return;
                }
                // The source is scaled within the configured aspect-ratio bounds; a null result
                // ends up marking the model as failed on the UI thread.
                Bitmap result = MultipleImagesCompressUtil.getBitmap(model.getImagePath(), minAspectRatio, maxAspectRatio);
                if (isCanStopTask(model)) {
                    recycleBitmap(result);
                    return;
                }

                Bitmap _resultFiltered = null;
                // The filter is applied only when the model has a non-empty filter and the
                // activity reports its filter engine usable; otherwise the unfiltered bitmap is
                // shown.
                if (model.getFilter() != null && !model.getFilter().emptyFilterState() && view.isFilterSDKUserAble()) {
                    _resultFiltered = view.syncProduceFilter(result, model.getFilter().getFilterName(), model.getFilter().getStrength());
                    // If the filter returns the same object, result still points to it and both
                    // variables share one bitmap; only a distinct output causes the source to be
                    // recycled.
                    if (result != _resultFiltered) {//源文件回收
                        recycleBitmap(result);
                        result = null;
                    }
                }

                // Recycling both is harmless when they are the same bitmap, because recycleBitmap
                // skips already recycled ones.
                if (isCanStopTask(model)) {
                    recycleBitmap(_resultFiltered);
                    recycleBitmap(result);
                    return;
                }

                final Bitmap resultFiltered = _resultFiltered;
                final Bitmap resultOriginal = result;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46738, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // With neither bitmap available, the model is flagged as failed, but the
                        // view is still drawn, with a null bitmap, so overlays are still rebuilt.
                        if (resultFiltered == null && resultOriginal == null) {
                            model.innerGetImageAttribute().setErrorLoad(true);
                        }

                        // The view records the filter only when a filtered bitmap is shown, so
                        // needRefreshFilter later compares against what is really on screen.
                        if (resultFiltered != null) {
                            _mImageEditView.setNewFilterModel(model.getFilter());
                            drawImageViewCover(_mImageEditView, resultFiltered, model);
                        } else {
                            _mImageEditView.setNewFilterModel(null);
                            drawImageViewCover(_mImageEditView, resultOriginal, model);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same load, filter and draw as showBitmapOnEditView, but with no stop checks and no extra
     * thread hop: the decoding runs on the caller's thread. After drawing, the callback is posted
     * 500 ms later on the view.
     */
    private void showBitmapOnEditViewBackground(final CTMultipleImagesEditImageModel model, final CTImageEditView _mImageEditView, final OnRenderCompleteCallback callback) {
        if (PatchProxy.proxy(new Object[]{model, _mImageEditView, callback}, this, changeQuickRedirect, false, 46705, new Class[]{CTMultipleImagesEditImageModel.class, CTImageEditView.class, OnRenderCompleteCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs unconditionally, since the result gathering needs every image rendered even when
        // its page is far away.
        Bitmap result = MultipleImagesCompressUtil.getBitmap(model.getImagePath(), minAspectRatio, maxAspectRatio);
        Bitmap _resultFiltered = null;
        if (model.getFilter() != null && !model.getFilter().emptyFilterState() && view.isFilterSDKUserAble()) {
            _resultFiltered = view.syncProduceFilter(result, model.getFilter().getFilterName(), model.getFilter().getStrength());
            if (result != _resultFiltered) {//源文件回收
                recycleBitmap(result);
                result = null;
            }
        }

        final Bitmap resultFiltered = _resultFiltered;
        final Bitmap resultOriginal = result;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46739, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (resultFiltered == null && resultOriginal == null) {
                    model.innerGetImageAttribute().setErrorLoad(true);
                }

                if (resultFiltered != null) {
                    _mImageEditView.setNewFilterModel(model.getFilter());
                    drawImageViewCover(_mImageEditView, resultFiltered, model);
                } else {
                    _mImageEditView.setNewFilterModel(null);
                    drawImageViewCover(_mImageEditView, resultOriginal, model);
                }

                // The delay gives the view time to draw before the callback, which in
                // handleCallbackImages waits a further 350 ms and then saves the view.
                _mImageEditView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46740, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onCallback();
                        }
                    }
                }, 500);//等待绘制完成
            }
        });
    }

    /**
     * Adds a tag to the current image from a JSON payload, using the string field named by the
     * given type as the tag label. Payloads whose scen value is neither empty nor MediaEdit are
     * ignored, as are payloads without that field.
     */
    public void addTag(JSONObject object, String type) {
        if (PatchProxy.proxy(new Object[]{object, type}, this, changeQuickRedirect, false, 46713, new Class[]{JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String tabName = null;
        try {
            String scen = object.optString("scen");
            if (object != null && (TextUtils.isEmpty(scen) || "MediaEdit".equals(scen))) {
                tabName = object.getString(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing label, or an exception while reading it, ends here with no change.
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        // Without a current model or edit view, the tag is dropped.
        CTMultipleImagesEditImageModel model = view.getCurrentImageModel();
        CTImageEditView imageEditView = view.getCurrentImageEditView();
        if (model == null || imageEditView == null) {
            return;
        }
        CTAddTagModel addTagModel = new CTAddTagModel();
        addTagModel.setITag(tabName);
        // The whole JSON payload is kept as the tag's poi string.
        addTagModel.setPoi(object.toString());
        if (model.getTags() == null) {
            model.setTags(new ArrayList<CTAddTagModel>());
        }
        model.getTags().add(addTagModel);
        addTagView(imageEditView, model.getTags(), addTagModel, model.getCoordinate());
    }

    /**
     * Reads GPS coordinates from the EXIF data of images that have none, in the background, and
     * assigns them on the UI thread. Paths are map keys, so duplicates are read once; when nothing
     * lacks a coordinate, no thread is started.
     */
    public void fetchImagesExif() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46723, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final Map<String, Coordinate> coordinates = new HashMap<>();
        for (CTMultipleImagesEditImageModel model : mImages) {
            if (model.getCoordinate() == null) {
                coordinates.put(model.getImagePath(), null);
            }
        }

        if (coordinates.size() == 0) {
            return;
        }

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46747, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Only values for existing keys are replaced, so the map's key set does not change
                // while it is being iterated.
                for (String path : coordinates.keySet()) {
                    Coordinate coordinate = ImageEditPicExifUtil.getPhotoLocation(path);
                    if (coordinate != null) {
                        coordinates.put(path, coordinate);
                    }
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46748, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Applies to every model whose path has a found coordinate, including
                        // models added or reordered since the lookup started; paths with no
                        // location are left unchanged.
                        for (CTMultipleImagesEditImageModel model : mImages) {
                            Coordinate coordinate = coordinates.get(model.getImagePath());
                            if (coordinate != null) {
                                model.setCoordinate(coordinate);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Finishes the activity and sets isFinished, which makes isCanStopTask stop all pending loads.
     */
    public void finishEditing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46724, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        view.finish();
        isFinished = true;
    }

    /**
     * Runs from the discard dialog's confirm button and closes without delivering any result.
     */
    private void onDiscardConfirmed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46725, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finishEditing();
    }

    /**
     * With edits, asks for confirmation and closes only on confirm, without a result; without
     * edits, closes at once. A failure to show the dialog is printed and the screen stays open.
     */
    public void onBackPress(boolean hasEdited) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(hasEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46716, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (hasEdited) {
            CtripUIDialogConfig dialogConfig = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
            dialogConfig.setCancelAble(true);
            dialogConfig.setTitle("是否放弃当前图片编辑?");
            dialogConfig.setPrimaryBtnText("确定");
            dialogConfig.setMinorBtn0Text("继续编辑");
            dialogConfig.setCancelAble(true);
            dialogConfig.setPrimaryBtnClickListener(() -> onDiscardConfirmed());
            try {
                CtripUIDialog ctripUIDialog = new CtripUIDialog(view, dialogConfig);
                ctripUIDialog.show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            finishEditing();
        }
    }

    /**
     * Opens the image album limited to the remaining slots up to 30 real images. Picks go through
     * doAddImages; the cancel and video callbacks do nothing.
     */
    public void onClickAddItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46698, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mImages == null) {
            return;
        }

        AlbumConfig config = new AlbumConfig();
        config.showViewMode(AlbumConfig.ViewMode.IMG).setAlbumTheme(AlbumConfig.AlbumTheme.BLUE).setFinishText("下一步").setMaxCount(30 - getRelImageCount());
        AlbumCore.create(config).start(view, new AlbumCallback() {
            @Override
            public void imageFilterSelected(ImagePickerImageInfo aTemp, ImagePickerImageInfo bTemp) {
                if (PatchProxy.proxy(new Object[]{aTemp, bTemp}, this, changeQuickRedirect, false, 46736, new Class[]{ImagePickerImageInfo.class, ImagePickerImageInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A single info is built from the second image's path and filter and the first
                // image's origin path; doAddImages reads only imagePath from it.
                ArrayList<ImagePickerImageInfo> images = new ArrayList<>();
                ImagePickerImageInfo info = new ImagePickerImageInfo();
                info.filterName = bTemp.filterName;
                info.filterStrength = bTemp.filterStrength;
                info.imagePath = bTemp.imagePath;
                info.originImagePath = aTemp.originImagePath;
                images.add(info);
                doAddImages(images);
            }

            @Override
            public void imageSelected(ArrayList<ImagePickerImageInfo> images) {
                if (PatchProxy.proxy(new Object[]{images}, this, changeQuickRedirect, false, 46735, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                    return;
                }
                doAddImages(images);
            }

            @Override
            public void imageSelectedCancel() {

            }

            @Override
            public void videoSelected(VideoInfo videoInfo) {

            }

            @Override
            public void videoSelectedCancel() {

            }

            @Override
            public void videoSelectedRecord() {

            }
        });
    }

    /**
     * Applies a crop result: the cropped bitmap is saved to a file that becomes the model's new
     * source. Edit path and filter are cleared, and the clip model records the scale type. Any
     * null input, or an empty saved path, leaves the model untouched.
     */
    public void onClipCallback(Bitmap bitmap, CTImageClipScaleType scaleType, CTImageEditView _mImageEditView, CTMultipleImagesEditImageModel currentModel) {
        if (PatchProxy.proxy(new Object[]{bitmap, scaleType, _mImageEditView, currentModel}, this, changeQuickRedirect, false, 46715, new Class[]{Bitmap.class, CTImageClipScaleType.class, CTImageEditView.class, CTMultipleImagesEditImageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bitmap == null || _mImageEditView == null || currentModel == null) {
            return;
        }
        String pathTemp = CTImageEditUtils.saveBitmapToInternalSDCard(bitmap);
        if (TextUtils.isEmpty(pathTemp)) {
            return;
        }
        CTImageClipModel mClipModel = currentModel.getClip();
        if (mClipModel == null) {
            mClipModel = new CTImageClipModel();
        }
        mClipModel.setScaleType(scaleType.getScaleType());
        currentModel.setClip(mClipModel);
        // Replacing the source path means later loads, saves and the empty-path fallback all use
        // the cropped file instead of the original.
        currentModel.setImagePath(pathTemp);
        currentModel.setEditPath(null);
        currentModel.setFilter(null);
        // The cropped bitmap is drawn directly without reloading, so it must stay valid while the
        // view shows it.
        drawImageViewCover(_mImageEditView, bitmap, currentModel);
    }

    /**
     * Logs the delete tap even when the position is out of range; for a valid position it asks for
     * confirmation and removes the item only when the primary button is pressed.
     */
    public void onDeleteBtnClick(final int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 46696, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        MultipleImagesEditLogUtil.deleteLog(view.getBaseLogMap());
        if (mImages != null && mImages.size() > 0 && mImages.size() > position) {

            CtripUIDialogConfig dialogConfig = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
            dialogConfig.setCancelAble(true);
            dialogConfig.setTitle("要删除当前已选图片吗?");
            dialogConfig.setPrimaryBtnText("删除");
            dialogConfig.setMinorBtn0Text("取消");
            dialogConfig.setCancelAble(true);
            dialogConfig.setPrimaryBtnClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
                @Override
                public void onClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46734, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The position is fixed when the dialog is built; if the list changes before
                    // the confirm button is pressed, doRemoveCurrentItem's bounds check is the
                    // only guard.
                    doRemoveCurrentItem(position);
                }
            });
            try {
                CtripUIDialog ctripUIDialog = new CtripUIDialog(view, dialogConfig);
                ctripUIDialog.show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Done goes through the same gathering path as deleting the last image, so results are always
     * delivered from background saving.
     */
    public void onDoneClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        callbackDataAndClose();
    }

    /**
     * Sets the stop flag without finishing the activity, so pending loads stop at their next
     * check.
     */
    public void markFinished() {
        isFinished = true;
    }

    /**
     * Renders the page at the position only when its view still shows the default bitmap or its
     * shown filter differs from the model's; out-of-range positions or a missing view do nothing.
     */
    public void updateDisplayByPosition(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 46702, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (position >= 0 && position < mImages.size()) {
            CTImageEditView _mImageEditView = view.getImageEditViewByPosition(position);
            CTMultipleImagesEditImageModel model = mImages.get(position);
            if (_mImageEditView != null && model != null) {
                if (_mImageEditView.isDefaultBitmap() || needRefreshFilter(_mImageEditView.getFilterModel(), model.getFilter())) {
                    showBitmapOnEditView(model, _mImageEditView);
                }
            }
        }
    }

    /**
     * Renders the page at the position synchronously on the calling thread and calls the callback
     * after drawing, or at once when the position is out of range or the view or model is missing.
     */
    public void updateDisplayByPositionBackground(int position, final OnRenderCompleteCallback callback) {
        if (PatchProxy.proxy(new Object[]{position, callback}, this, changeQuickRedirect, false, 46704, new Class[]{Integer.TYPE, OnRenderCompleteCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (position >= 0 && position < mImages.size()) {
            CTImageEditView _mImageEditView = view.getImageEditViewByPosition(position);
            CTMultipleImagesEditImageModel model = mImages.get(position);
            if (_mImageEditView != null && model != null) {
                showBitmapOnEditViewBackground(model, _mImageEditView, callback);
            } else if (callback != null) {
                callback.onCallback();
            }
        } else if (callback != null) {
            callback.onCallback();
        }
    }

    /**
     * Fired by checkIsAllDataComplete once every model has been marked complete.
     */
    public interface OnDataCompleteCallback {
        void onDataCompleteCallback();
    }

    /**
     * Fired after a background render has drawn, or at once when there was nothing to draw.
     */
    public interface OnRenderCompleteCallback {
        void onCallback();
    }
}
