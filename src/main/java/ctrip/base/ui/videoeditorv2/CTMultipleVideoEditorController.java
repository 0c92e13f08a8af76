/*
 * Exports the edited video when the user moves on. handNext picks the first asset not marked
 * deleted, pauses the player controller and calls handCallbackDataAction, which asks the
 * activity's player controller to write an MP4 into a temp folder. When generation ends, its
 * listener fills a result model with the file path, the chosen asset, music and filter data from
 * the activity's managers and the config's cover. It then reports success or a failure code
 * through OnGenerateCompleteListener. On success, handNext's listener clears each config asset's
 * inner attributes, closes the screen and hands the model to the callback registered under the
 * activity's callback id.
 */
package ctrip.base.ui.videoeditorv2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import ctrip.android.basecupui.toast.ToastUtil;
import ctrip.base.commoncomponent.util.CCFileStorageManagerUtil;
import ctrip.base.ui.videoeditorv2.acitons.filter.CTMultipleVideoEditorSelectFilterManager;
import ctrip.base.ui.videoeditorv2.acitons.music.MusicSelectManager;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorCallback;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorResultCallbackModel;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorClipDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the activity reference; the player controller, music and filter managers and callback
 * id are all read from that activity at call time.
 */
public class CTMultipleVideoEditorController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CTMultipleVideoEditorActivity mView;

    public CTMultipleVideoEditorController(CTMultipleVideoEditorActivity mainView) {
        this.mView = mainView;
    }

    /**
     * Reads trim values from the asset's clip data, builds a unique output path and starts
     * generation; the listener is called only from inside the generate listener's completion
     * method.
     */
    private void handCallbackDataAction(CTMultipleVideoEditorAssetItem assetItem, CTMultipleVideoEditorConfig config, OnGenerateCompleteListener listener) {
        // When PatchProxy reports this call as supported, the body is skipped and the method
        // returns at once; each guarded method in this class follows the same pattern.
        if (PatchProxy.proxy(new Object[]{assetItem, config, listener}, this, changeQuickRedirect, false, 42456, new Class[]{CTMultipleVideoEditorAssetItem.class, CTMultipleVideoEditorConfig.class, OnGenerateCompleteListener.class}, Void.TYPE).isSupported) {
            return;
        }
        final CTMultipleVideoEditorResultCallbackModel resultModel = new CTMultipleVideoEditorResultCallbackModel();
        long startTime = 0;
        long durationMS = 0;
        CTMultipleVideoEditorClipDataModel clipDataModel = assetItem.getClipData();
        // Without clip data both values stay 0; otherwise the clip's start time and end time
        // become the first two arguments of generateVideo.
        if (clipDataModel != null) {
            startTime = assetItem.getClipData().getStartTime();
            durationMS = assetItem.getClipData().getEndTime();
        }
        // Output goes into a video_editor subfolder of the temp media path, created on demand so
        // the generator has a folder to write into.
        String targetVideoFolderPath = CCFileStorageManagerUtil.getTempMediaPath() + "video_editor" + File.separator;
        File fileFolder = new File(targetVideoFolderPath);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        // The file name carries the current time in milliseconds, e.g. 1234 gives
        // video_editor_1234.mp4, so exports started in different milliseconds get different files.
        final String videoPath = targetVideoFolderPath + "video_editor_" + System.currentTimeMillis() + ".mp4";
        mView.getPlayerController().generateVideo(startTime, durationMS, 4, videoPath, new TXVideoEditer.TXVideoGenerateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Progress is ignored; the loading dialog shown by handNext stays up until completion.
            @Override
            public void onGenerateProgress(float v) {

            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
                if (PatchProxy.proxy(new Object[]{txGenerateResult}, this, changeQuickRedirect, false, 42459, new Class[]{TXVideoEditConstants.TXGenerateResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a non-null result with retCode 0 counts as success; everything else goes to
                // onFail.
                if (txGenerateResult != null && txGenerateResult.retCode == 0) {
                    resultModel.setVideoPath(videoPath);
                    List<CTMultipleVideoEditorAssetItem> assetItems = new ArrayList<>();
                    // The result lists only the exported asset, not the whole config list.
                    assetItems.add(assetItem);
                    resultModel.setAssets(assetItems);

                    // Music and filter data are optional: when the activity has no such manager
                    // the field is left unset on the model.
                    final MusicSelectManager musicSelectManager = mView.getMusicSelectManager();
                    if (musicSelectManager != null) {
                        resultModel.setMusics(musicSelectManager.getMusicCallbackData());
                    }
                    resultModel.setCover(config.getCover());

                    final CTMultipleVideoEditorSelectFilterManager virtualVideoFilterManager = mView.getFilterManager();
                    if (virtualVideoFilterManager != null) {
                        resultModel.setFilterData(virtualVideoFilterManager.getFilterCallbackData());
                    }
                    listener.onSuccess(resultModel);
                } else {
                    // A non-zero retCode is passed on as is; a null result has no code, so the
                    // fixed value 777 is used.
                    listener.onFail((txGenerateResult != null && txGenerateResult.retCode != 0) ? txGenerateResult.retCode : 777);
                }
            }
        });
    }


    /**
     * Shows the loading dialog first, then finishes the activity without exporting when no
     * callback is registered or no asset remains.
     */
    public void handNext(CTMultipleVideoEditorConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 42455, new Class[]{CTMultipleVideoEditorConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        mView.showLoading();
        // Looks up the callback stored under the activity's id; a null or unknown id yields null,
        // which closes the screen.
        final CTMultipleVideoEditorCallback callback = CTMultipleVideoEditorManager.getCallbackByCallbackId(mView.mCallbackId);
        if (callback == null) {
            mView.finish();
            return;
        }
        CTMultipleVideoEditorAssetItem choosenAsset = null;
        List<CTMultipleVideoEditorAssetItem> assetItems = config.getAssets();

        // The first non-deleted asset in list order is the one the preview plays, and so the one
        // exported.
        for (CTMultipleVideoEditorAssetItem asset : assetItems) {
            if (asset.innerAttribute().isDeleted) {
                continue;
            }
            choosenAsset = asset;
            break;
        }

        // Reached when the list is empty or every asset is marked deleted.
        if (choosenAsset == null) {
            mView.finish();
            return;
        }

        // Playback is paused before the export starts.
        mView.getPlayerController().pause();

        handCallbackDataAction(choosenAsset, config, new OnGenerateCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CTMultipleVideoEditorResultCallbackModel data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 42457, new Class[]{CTMultipleVideoEditorResultCallbackModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Inner attributes are cleared once the export succeeded. The screen closes before
                // the caller receives the data.
                for (CTMultipleVideoEditorAssetItem asset : assetItems) {
                    asset.clearInnerAttribute();
                }
                mView.dismissLoading();
                mView.finish();

                callback.onResultCallback(data);
            }

            @Override
            public void onFail(int code) {
                if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, 42458, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Failure closes the loading dialog and shows a toast, with a minus sign put before
                // the code: code 777 shows as "(-777)". The screen stays open.
                mView.dismissLoading();
                ToastUtil.show("视频处理失败(-" + code + ")");
            }
        });
    }

    /**
     * Receives the outcome of one generate call: onSuccess with the filled model, or onFail with
     * the result code or 777.
     */
    public interface OnGenerateCompleteListener {
        void onSuccess(CTMultipleVideoEditorResultCallbackModel data);

        void onFail(int code);
    }
}
