/*
 * Shows the music choices in a RecyclerView, with a built-in "no music" row at index 0 ahead of
 * the supplied list. Each bind reads the selection from the owning dialog and the pending download
 * id in mCurrentLoadingId, then shows either the selected mask and playing icon or a loading
 * spinner. A click on an unselected row either reports the choice at once (the no-music row or an
 * already downloaded file) or marks that row as loading and starts a download. The download result
 * is handled on the UI thread and applied only while that row is still the one loading, and every
 * state change ends in notifyDataSetChanged.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.basecupui.toast.ToastUtil;
import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadManager;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicSelectListAdapter extends RecyclerView.Adapter<MusicSelectListAdapter.MusicItemHolder> {

    /**
     * Holds the synthetic no-music entry at index 0 once setDataList has run; it is empty before
     * that, so getItemCount is 0 until data is set.
     */
    private List<MusicItemModel> mDataList = new ArrayList<>();
    /**
     * Id of the one row whose download is pending, or null. A newer click overwrites it, which is
     * how the result of an older download is recognised and dropped.
     */
    private String mCurrentLoadingId;
    /**
     * Owner of the current selection; every bind asks it for the selected item, so the adapter
     * keeps no selection of its own.
     */
    private MusicSelectDialog mMusicSelectDialog;

    public MusicSelectListAdapter(MusicSelectDialog musicSelectDialog) {
        this.mMusicSelectDialog = musicSelectDialog;
    }

    private MusicSelectListEventListener mListener;

    public void setDataList(List<MusicItemModel> dataList) {
        // Clearing first makes repeated calls replace the list rather than append to it; a null
        // argument leaves only the no-music row.
        mDataList.clear();
        // The first entry is always the "no music" option
        MusicItemModel itemModel = new MusicItemModel();
        // Selection is compared by id, so a supplied item with this same id would show as selected
        // together with the no-music row.
        itemModel.setId("id_innerIsNoMusic");
        itemModel.setInnerIsNoMusic(true);
        mDataList.add(itemModel);
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    public List<MusicItemModel> getDataList() {
        return mDataList;
    }

    public void setMusicSelectListEventListener(MusicSelectListEventListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public MusicItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MusicItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_multiple_video_editor_select_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MusicItemHolder holder, int position) {
        MusicItemModel selectedMusic = mMusicSelectDialog.getCurrentMusicItemModel();
        MusicItemModel currentMusic = mDataList.get(position);
        // An item with a null id, or a null selection, is never marked as selected.
        boolean isSelected = selectedMusic != null && selectedMusic.getId() != null && selectedMusic.getId().equals(currentMusic.getId());
        boolean isLoading = mCurrentLoadingId != null && mCurrentLoadingId.equals(currentMusic.getId());

        if (currentMusic.isInnerIsNoMusic()) {
            holder.musicLayout.setVisibility(View.GONE);
            holder.noMusicLayout.setVisibility(View.VISIBLE);
        } else {
            holder.musicLayout.setVisibility(View.VISIBLE);
            holder.noMusicLayout.setVisibility(View.GONE);
            holder.musicNameTv.setText(currentMusic.getName());
            holder.musicTimeTv.setText(formatSecond(currentMusic.getDuration()));
        }

        if (isSelected) {
            holder.selectedMaskView.setBackground(getSelectedBgDrawable());
            holder.selectedMaskView.setVisibility(View.VISIBLE);
            // Each branch sets both views, so a recycled holder never keeps the previous row's
            // visibility.
            holder.musicTimeTv.setVisibility(View.GONE);
        } else {
            holder.musicTimeTv.setVisibility(View.VISIBLE);
            holder.selectedMaskView.setVisibility(View.GONE);
        }

        if (isSelected) {
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
        }

        if (isLoading) {
            holder.loadingView.setVisibility(View.VISIBLE);
        } else {
            holder.loadingView.setVisibility(View.GONE);
        }

        // isSelected and position are captured at bind time; because every change calls
        // notifyDataSetChanged, the rows are rebound and the listener gets fresh values after each
        // click. Clicking the selected row does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected) {
                    return;
                }
                onClickItem(currentMusic, position);
            }
        });
    }

    /**
     * Every branch calls onItemClick before the outcome is known; OnMusicSelectedSuccess follows
     * at once with a null path for no music or the cached path for a downloaded file.
     */
    public void onClickItem(MusicItemModel musicItemModel, int position) {
        if (musicItemModel.isInnerIsNoMusic()) {
            // Clearing the loading id makes a download still in flight be ignored when it
            // finishes.
            mCurrentLoadingId = null;
            if (mListener != null) {
                mListener.onItemClick(musicItemModel, position);
                mListener.OnMusicSelectedSuccess(musicItemModel, null);
            }
            notifyDataSetChanged();
        } else {
            String localPath = CTVideoEditorFileDownLoadManager.getInstance().isCompleteFileExit(musicItemModel.fetchDownLoadDirPath(), musicItemModel.fetchDownLoadUrl());
            if (!TextUtils.isEmpty(localPath)) {
                mCurrentLoadingId = null;
                if (mListener != null) {
                    mListener.onItemClick(musicItemModel, position);
                    mListener.OnMusicSelectedSuccess(musicItemModel, localPath);
                }
                notifyDataSetChanged();
            } else {
                mCurrentLoadingId = musicItemModel.getId();
                if (mListener != null) {
                    mListener.onItemClick(musicItemModel, position);
                }
                notifyDataSetChanged();
                // The result may arrive off the UI thread, so its handling is posted there before
                // adapter state is touched.
                CTVideoEditorFileDownLoadManager.getInstance().addDownLoadTask(musicItemModel, new CTVideoEditorFileDownLoadManager.OnFileDownLoadListener<MusicItemModel>() {
                    @Override
                    public void onResult(final MusicItemModel model, final String localPath) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(localPath)) {
                                    // Acts only if this model is still the one loading; if another
                                    // row was picked since, the result is dropped silently.
                                    if (mCurrentLoadingId != null && mCurrentLoadingId.equals(model.getId())) {
                                        mCurrentLoadingId = null;
                                        // The toast and the success report are skipped when the
                                        // dialog is no longer showing, but the loading state is
                                        // still cleared.
                                        if (mListener != null && mListener.isDialogShowing()) {
                                            ToastUtil.show("下载失败了，请选择其他音乐");
                                        }
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    if (mCurrentLoadingId != null && mCurrentLoadingId.equals(model.getId())) {
                                        mCurrentLoadingId = null;
                                        if (mListener != null && mListener.isDialogShowing()) {
                                            mListener.OnMusicSelectedSuccess(musicItemModel, localPath);
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class MusicItemHolder extends RecyclerView.ViewHolder {
        private View noMusicLayout;
        private View musicLayout;
        private TextView musicNameTv;
        private TextView musicTimeTv;
        private View loadingView;
        private View selectedMaskView;
        private View playingIcon;

        public MusicItemHolder(@NonNull View itemView) {
            super(itemView);
            noMusicLayout = itemView.findViewById(R.id.select_music_item_no_music_layout);
            musicLayout = itemView.findViewById(R.id.select_music_item_music_name_layout);
            musicNameTv = itemView.findViewById(R.id.select_music_item_music_name_tv);
            musicTimeTv = itemView.findViewById(R.id.select_music_item_music_time_tv);
            loadingView = itemView.findViewById(R.id.select_music_item_loading);
            selectedMaskView = itemView.findViewById(R.id.select_music_item_selected_mask);
            playingIcon = itemView.findViewById(R.id.select_music_playing_icon);
        }
    }

    /**
     * Converts seconds to milliseconds for formatTime; a 75-second track is passed as 75000.
     */
    private static String formatSecond(long second) {
        return MultipleVideoEditorUtil.formatTime(second * 1000);
    }

    /**
     * Host callbacks: onItemClick on every accepted click, OnMusicSelectedSuccess once a playable
     * path is known (null for no music), and isDialogShowing to decide whether a late download
     * result is still shown.
     */
    public interface MusicSelectListEventListener {
        public void onItemClick(MusicItemModel musicItemModel, int position);

        public void OnMusicSelectedSuccess(MusicItemModel musicItemModel, String localFilePath);

        boolean isDialogShowing();
    }

    /**
     * Builds a new outline drawable on each selected bind: 7.3dp rounded corners and a 2dp white
     * stroke, with no fill colour set.
     */
    private GradientDrawable getSelectedBgDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DeviceUtil.getPixelFromDip(7.3f));
        gradientDrawable.setStroke(DeviceUtil.getPixelFromDip(2f), Color.WHITE);
        return gradientDrawable;
    }
}
