/*
 * Connects the editor's music widget to a music selection dialog and restores a choice passed in
 * by the caller. create hides the widget and returns null when the music list is empty, so callers
 * must handle a missing manager; otherwise it shows the widget and builds the manager. The
 * constructor binds the widget to the player controller, registers itself as the widget's click
 * listener and restores the prior selection. A widget click marks the editor as edited and opens
 * the dialog, and getMusicCallbackData later reads the final choice back from the widget.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.text.TextUtils;
import android.view.View;

import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorActivity;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorMusicDataModel;
import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadConst;
import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadUtil;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;

import java.util.List;

public class MusicSelectManager implements View.OnClickListener {

    private MusicSelectDialog mMusicSelectDialog;
    private EditorPlayerController mPlayerController;
    private CTMultipleVideoEditorActivity mMultipleVideoEditorActivity;
    private MusicPlayerWidget mMusicPlayerWidget;
    private List<MusicItemModel> mMusicListFormMCD;
    private CTMultipleVideoEditorMusicDataModel mMusicParamData; // 外部参数

    public MusicSelectManager(CTMultipleVideoEditorActivity activity,
                              CTMultipleVideoEditorMusicDataModel paramModel,
                              EditorPlayerController playerController,
                              MusicPlayerWidget musicPlayerWidget,
                              List<MusicItemModel> musicListFromMCD) {
        this.mMusicPlayerWidget = musicPlayerWidget;
        this.mPlayerController = playerController;
        musicPlayerWidget.bindVideoPlayerController(playerController);
        this.mMultipleVideoEditorActivity = activity;
        this.mMusicListFormMCD = musicListFromMCD;
        this.mMusicParamData = paramModel;
        this.mMusicPlayerWidget.setOnClickListener(this);
        // Runs after the fields are set, since it reads mMusicListFormMCD and mMusicParamData.
        findLastSelectedMusicByParam();
    }

    public static MusicSelectManager create(CTMultipleVideoEditorActivity activity, CTMultipleVideoEditorMusicDataModel paramModel, EditorPlayerController playerController, MusicPlayerWidget musicPlayerWidget) {
        List<MusicItemModel> list = MusicSelectDataManager.getMusicsFromMCD(); // 音乐列表
        // 初始隐藏，如果没有数据，保持隐藏，如果有数据展示
        musicPlayerWidget.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            musicPlayerWidget.setVisibility(View.VISIBLE);
            return new MusicSelectManager(activity, paramModel, playerController, musicPlayerWidget, list);
        }
        return null;
    }

    /**
     * 关联之前传入的数据
     */
    private void findLastSelectedMusicByParam() {
        // Nothing is restored without a list, parameters or a non-empty id.
        if (mMusicListFormMCD == null || mMusicParamData == null || TextUtils.isEmpty(mMusicParamData.getId())) {
            return;
        }

        for (MusicItemModel item : mMusicListFormMCD) {
            if (mMusicParamData.getId().equals(item.getId())) {
                // Only a file that is already fully downloaded is restored; the loop stops at the
                // first id match either way, so an undownloaded match leaves the widget empty and
                // later duplicates are not tried.
                String localFilePath = CTVideoEditorFileDownLoadUtil.getCompleteFilePath(CTVideoEditorFileDownLoadConst.MUSIC_DOWNLOAD_DIR_PATH, item.getUrl());
                if (!TextUtils.isEmpty(localFilePath)) {
                    mMusicPlayerWidget.setMusicItemModel(item, localFilePath);
                    // Volumes and trimmed start and end times come from the caller's parameters,
                    // not from the list item.
                    mMusicPlayerWidget.setConfirmVolume(mMusicParamData.getOriginVolume(), mMusicParamData.getBgVolume());
                    mMusicPlayerWidget.setMusicStartEndTime(mMusicParamData.getStartTime(), mMusicParamData.getEndTime(), true);
                }
                break;
            }
        }
    }

    private void showDialog() {
        // Created on the first click and reused afterwards, so its list stays the one captured at
        // construction.
        if (mMusicSelectDialog == null) {
            mMusicSelectDialog = new MusicSelectDialog(mMusicPlayerWidget.getContext(), mPlayerController, mMusicPlayerWidget, mMusicListFormMCD);
        }

        // Set again on every show, replacing the previous listener; it hides the activity's top
        // menu while the dialog is visible and restores it on dismiss.
        mMusicSelectDialog.setOnMusicSelectDialogEventListener(new MusicSelectDialog.OnMusicSelectDialogEventListener() {
            @Override
            public void onShow() {
                getEditorActivity(MusicSelectManager.this).setTopMenuViewShow(false);
            }

            @Override
            public void onDismiss() {
                getEditorActivity(MusicSelectManager.this).setTopMenuViewShow(true);
            }
        });
        mMusicSelectDialog.show();
    }

    /**
     * 拼装callback数据
     */
    public CTMultipleVideoEditorMusicDataModel getMusicCallbackData() {
        // Returns null when the widget has no music. The widget's confirmed music volume becomes
        // bgVolume and its confirmed video volume becomes originVolume.
        if (mMusicPlayerWidget != null) {
            MusicItemModel item = mMusicPlayerWidget.getCurrentMusicItemModel();
            if (item != null) {
                CTMultipleVideoEditorMusicDataModel callbackModel = new CTMultipleVideoEditorMusicDataModel();
                callbackModel.setId(item.getId());
                callbackModel.setAssetPath(item.getInnerMusicPath());
                callbackModel.setBgVolume(mMusicPlayerWidget.getConfirmMusicVolume());
                callbackModel.setOriginVolume(mMusicPlayerWidget.getConfirmVideoVolume());
                callbackModel.setStartTime(mMusicPlayerWidget.getMusicStartTime());
                callbackModel.setEndTime(mMusicPlayerWidget.getMusicEndTime());
                return callbackModel;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The editor is marked as edited before the dialog opens, even if the user then changes
        // nothing.
        if (v == mMusicPlayerWidget) {
            mMultipleVideoEditorActivity.setHasEdited();
            showDialog();
        }
    }

    /**
     * Static accessor the dialog listener uses to reach the activity through
     * MusicSelectManager.this.
     */
    public static CTMultipleVideoEditorActivity getEditorActivity(MusicSelectManager musicSelectManager) {
        return musicSelectManager.mMultipleVideoEditorActivity;
    }
}
