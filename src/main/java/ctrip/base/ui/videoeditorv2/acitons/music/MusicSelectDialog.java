/*
 * Shows a bottom-anchored dialog with a horizontal list of music items, and forwards selection,
 * cut range and volume changes to the IMusicPlayerWidget, which holds the current music, its start
 * and end times and the confirmed volumes. onCreate builds the views and then binds the adapter
 * through initRecyclerViewData, which centers the current item and, 200 ms later, selects index 1
 * if nothing in the list matches the widget's music. Every show re-centers the list, notifies the
 * listener and starts playback unless the current item is the no-music entry. The volume and cut
 * buttons open child dialogs whose results flow back into the widget.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.acitons.music.cut.MusicCutDialog;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.player.tx.PlayerState;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;
import ctrip.foundation.util.DeviceUtil;

import java.util.List;

/**
 * 选择音乐dialog
 */
public class MusicSelectDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener, TXEditorPlayerView.OnPlayerStateCallback {

    private RecyclerView mRecyclerView; // 音乐列表
    private View mVolumeBtn, mCutBtn; // 底部两个操作按钮
    private List<MusicItemModel> mMusicList; // 音乐列表集合

    private MusicSelectListAdapter mAdapter;
    private MusicSelectScrollLinearLayoutManger mLinearLayoutManager;
    private IMusicPlayerWidget mIMusicPlayerWidget;

    private OnMusicSelectDialogEventListener mListener;

    private EditorPlayerController mPlayerController;

    /**
     * Registers this dialog with the controller at construction, so playerController must not be
     * null.
     */
    public MusicSelectDialog(@NonNull Context context, EditorPlayerController playerController, IMusicPlayerWidget iMusicPlayerWidget, List<MusicItemModel> musicList) {
        super(context, R.style.CTMultipleVideosEditDialogStyle);
        mIMusicPlayerWidget = iMusicPlayerWidget;
        mPlayerController = playerController;
        mMusicList = musicList;
        playerController.addOnPlayerStateCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_multiple_video_editor_select_music_dialog_layout);

        mRecyclerView = findViewById(R.id.music_select_music_list_rv);

        mVolumeBtn = findViewById(R.id.music_select_volume_btn_layout);
        mCutBtn = findViewById(R.id.music_select_cut_btn_layout);

        mVolumeBtn.setOnClickListener(this);
        mCutBtn.setOnClickListener(this);

        // Horizontal and not reversed; smoothToCenterPosition later sets this manager's
        // center-scroll flag before each scroll.
        mLinearLayoutManager = new MusicSelectScrollLinearLayoutManger(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnShowListener(this);
        setOnDismissListener(this);
        // Anchors the window to the bottom at full width, with height wrapping the content.
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.CTMultipleVideosEditDialogAnimation);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must run after mRecyclerView is looked up, because initRecyclerViewData returns early
        // while it is null.
        initRecyclerViewData();
    }

    private void initRecyclerViewData() {
        if (mRecyclerView == null) {
            return;
        }
        mAdapter = new MusicSelectListAdapter(this);
        mAdapter.setDataList(mMusicList);
        // The adapter reports a finished selection to the widget, asks whether this dialog is
        // showing, and each item click centers that item without the smooth flag.
        mAdapter.setMusicSelectListEventListener(new MusicSelectListAdapter.MusicSelectListEventListener() {
            @Override
            public void OnMusicSelectedSuccess(MusicItemModel selectedMusicItemModel, String path) {
                mIMusicPlayerWidget.setMusicItemModel(selectedMusicItemModel, path);
            }

            @Override
            public boolean isDialogShowing() {
                return isShowing();
            }

            @Override
            public void onItemClick(MusicItemModel selectedMusicItemModel, int adapterPosition) {
                smoothToCenterPosition(adapterPosition, false);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Centers the widget's current music only when its id is found in the list.
        autoScrollToCenterPosition();
        // Fallback selection: if after 200 ms no list id matches the current music and the list
        // has at least two items, item 1 is clicked through the adapter. Example: five items, none
        // matching, so findSelectedPosition gives -1 and index 1 is chosen.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (findSelectedPosition() < 0 && mAdapter.getDataList().size() > 1) {
                    mAdapter.onClickItem(mAdapter.getDataList().get(1), 1);
                }
            }
        }, 200);
    }

    public interface OnMusicSelectDialogEventListener {
        void onShow();

        void onDismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mAdapter != null) {
            autoScrollToCenterPosition();
        }
        if (mListener != null) {
            mListener.onShow();
        }
        MusicItemModel musicItemModel = getCurrentMusicItemModel();
        // Playback starts only when there is a current item and isInnerIsNoMusic is false.
        if (musicItemModel != null && !musicItemModel.isInnerIsNoMusic()){
             mPlayerController.play();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDismiss();
        }
        // Called after the listener has been notified.
        mIMusicPlayerWidget.setMarqueeFocused();
    }

    private void autoScrollToCenterPosition() {
        int selectPosition = findSelectedPosition();
        if (selectPosition >= 0) {
            smoothToCenterPosition(selectPosition, true);
        }
    }

    /**
     * Linear search by id with equals; items with a null id never match. Returns -1 when the
     * adapter is not built yet, the widget has no current music, or nothing matches. Example: ids
     * [a, b, c] with current b gives 1.
     */
    private int findSelectedPosition() {
        if (mAdapter != null) {
            List<MusicItemModel> musicList = mAdapter.getDataList();
            MusicItemModel selectedMusicItem = getCurrentMusicItemModel();
            if (selectedMusicItem != null) {
                for (int i = 0; i < musicList.size(); i++) {
                    MusicItemModel musicItemModel = musicList.get(i);
                    if (musicItemModel.getId() != null && musicItemModel.getId().equals(selectedMusicItem.getId())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }


    /**
     * Scrolling is posted 100 ms later; the center flag and smooth choice are set on the layout
     * manager just before smoothScrollToPosition, so they apply to this scroll.
     */
    private void smoothToCenterPosition(final int position, final boolean smooth) {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLinearLayoutManager.setIsScrollCenter(true, smooth);
                mRecyclerView.smoothScrollToPosition(position);
            }
        }, 100);
    }

    public void setOnMusicSelectDialogEventListener(OnMusicSelectDialogEventListener listener) {
        mListener = listener;
    }


    /**
     * Static, so the 300 ms throttle is shared by every instance of this dialog.
     */
    private static long lastClickTime;

    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only a positive gap under 300 ms is rejected, and a rejected click leaves lastClickTime
        // unchanged. Example: accepted at 1000, click at 1250 gives 250 and is ignored, click at
        // 1350 gives 350 and is accepted. A zero or negative gap counts as a new click.
        if (0 < timeD && timeD < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share one throttle, so the volume button pressed right after the cut button
        // is ignored.
        if (v == mVolumeBtn) {
            if (isFastDoubleClick()) return;
            openMusicVolumeDialog();
        } else if (v == mCutBtn) {
            if (isFastDoubleClick()) return;
            openCutDialog();
        }
    }

    private void openCutDialog() {
        MusicItemModel musicItemModel = getCurrentMusicItemModel();
        // No cut dialog without current music or for the no-music entry.
        if (musicItemModel == null || musicItemModel.isInnerIsNoMusic()) {
            return;
        }
        MusicCutDialog dialog = new MusicCutDialog(getContext(), mPlayerController);
        // show runs first, creating the dialog on first display, and setData follows with the
        // trimmed video duration and the widget's current start and end times as the initial
        // range.
        dialog.show();
        dialog.setData(getCurrentMusicItemModel(), mPlayerController.getVideoDurationAfterCut(), mIMusicPlayerWidget.getMusicStartTime(), this.mIMusicPlayerWidget.getMusicEndTime());
        dialog.setMusicCutListener(new MusicCutDialog.MusicCutListener() {
            @Override
            public void onMusicCutCancel() {
            }

            @Override
            public void onMusicCutConfirm(long startTime, long endTime) {
                // Only confirm writes the new range back to the widget; cancel leaves it
                // unchanged.
                mIMusicPlayerWidget.setMusicStartEndTime(startTime, endTime, false);
            }
        });
    }

    private void openMusicVolumeDialog() {
        MusicVolumeDialog musicVolumeDialog = new MusicVolumeDialog(getContext());
        // Slider changes preview live through setPlay calls, confirm stores both values, and
        // cancel plays the last confirmed values again, undoing the preview.
        musicVolumeDialog.setMusicVolumeListener(new MusicVolumeDialog.MusicVolumeListener() {
            @Override
            public void onPlayVideoVolumeChange(float videoVolume) {
                mIMusicPlayerWidget.setPlayVideoVolume(videoVolume);
            }

            @Override
            public void onPlayMusicVolumeChange(float musicVolume) {
                mIMusicPlayerWidget.setPlayMusicVolume(musicVolume);
            }

            @Override
            public void onConfirm(float videoVolume, float musicVolume) {
                mIMusicPlayerWidget.setConfirmVolume(videoVolume, musicVolume);
            }

            @Override
            public void onCancel() {
                mIMusicPlayerWidget.setPlayVideoVolume(mIMusicPlayerWidget.getConfirmVideoVolume());
                mIMusicPlayerWidget.setPlayMusicVolume(mIMusicPlayerWidget.getConfirmMusicVolume());
            }
        });
        musicVolumeDialog.show();
        // Starting values are the widget's confirmed volumes, set after show.
        musicVolumeDialog.setVolume(this.mIMusicPlayerWidget.getConfirmVideoVolume(), this.mIMusicPlayerWidget.getConfirmMusicVolume());
    }

    public MusicItemModel getCurrentMusicItemModel() {
        // Returns null when no widget was supplied.
        if (mIMusicPlayerWidget != null) {
            return mIMusicPlayerWidget.getCurrentMusicItemModel();
        }
        return null;
    }

    @Override
    public void show() {
        // Any exception from showing is caught and ignored, so the caller continues without an
        // error.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            // Same handling for dismiss: an exception is caught and nothing is rethrown.
            super.dismiss();
        } catch (Exception e) {
        }
    }


    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Edge spacing of 12 dp and gap between items of 9 dp, converted to pixels once per
         * decoration.
         */
        private int leftRightSpace = DeviceUtil.getPixelFromDip(12f);
        private int innerSpace = DeviceUtil.getPixelFromDip(9f);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int totalPosition = parent.getAdapter().getItemCount() - 1;
            // First item gets left edge spacing, the last gets a gap on its left plus right edge
            // spacing, others only the left gap. With four items, totalPosition is 3. With a
            // single item the first branch wins, so it has no right spacing.
            if (position == 0) {
                outRect.left = leftRightSpace;
                outRect.right = 0;
            } else if (position == totalPosition) {
                outRect.left = innerSpace;
                outRect.right = leftRightSpace;
            } else {
                outRect.left = innerSpace;
                outRect.right = 0;
            }
        }
    }

    @Override
    public void onPlayerStateChange(PlayerState state) {

    }
}
