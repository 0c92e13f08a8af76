/*
 * Keeps the sticker data handed in at construction so the editor can reuse the last sticker
 * choice; the activity argument is accepted but not stored.
 */
package ctrip.base.ui.videoeditorv2.acitons.sticker;

import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorActivity;
import ctrip.base.ui.videoeditorv2.acitons.sticker.data.VideoStickerDataModel;

public class CTMultipleVideoEditorStickerManager {
    // 上次使用的贴纸数据
    private VideoStickerDataModel mLastStickerData;


    public CTMultipleVideoEditorStickerManager(CTMultipleVideoEditorActivity mCTVideoEditorActivity, VideoStickerDataModel mLastStickerData) {
       this.mLastStickerData = mLastStickerData;
    }
}
