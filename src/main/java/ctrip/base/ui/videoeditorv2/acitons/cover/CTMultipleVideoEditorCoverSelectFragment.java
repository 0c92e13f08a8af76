/*
 * Shows a full-screen page that lets the user pick a cover frame from a video.
 * openCoverSelectFragment stores the first asset's path and the starting cover time in the
 * arguments, then adds the page over the activity content. onCreateView builds the views in code
 * and starts loadFrames, which reads the duration and pulls one frame per second on a background
 * thread, then hands the lists to showFrames on the UI thread. Taps go through select, which keeps
 * the chosen time and bitmap. confirm writes that bitmap to disk, passes its path and time to the
 * editor activity and closes the page.
 */
package ctrip.base.ui.videoeditorv2.acitons.cover;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ctrip.base.ui.videoeditor.utils.VideoEditUtil;
import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorActivity;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorCoverConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerVideoMetaInfo;
import ctrip.base.ui.videoeditorv2.util.FetchVideoInfoUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorFileUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * The COVER tab: a full-screen page over the editor with the video's frames, one per second.
 * Tapping a frame shows it large; confirm saves it as the cover picture and tells the editor
 * its path and time.
 */
public class CTMultipleVideoEditorCoverSelectFragment extends Fragment {
    /**
     * Used both as the fragment tag and as the back stack name, so close can pop exactly this
     * entry.
     */
    public static final String TAG = "CTMultipleVideoEditorCoverSelectFragment";
    private static final String KEY_ASSET_PATH = "assetPath";
    private static final String KEY_COVER_TIME = "coverTime";

    private CTMultipleVideoEditorCoverConfig mCoverConfig;
    private List<CTMultipleVideoEditorAssetItem> mAssets;
    private ImageView mPreviewIv;
    private LinearLayout mFrameList;
    private Bitmap mSelectedBitmap;
    private long mSelectedTime;

    /**
     * Does nothing for a null manager or an empty asset list, and only the first asset's path is
     * used for frames. The config and the copied asset list are held as plain fields, while the
     * path and time go into the arguments.
     */
    public static void openCoverSelectFragment(FragmentManager fragmentManager, CTMultipleVideoEditorCoverConfig coverConfig, List<CTMultipleVideoEditorAssetItem> assets) {
        if (fragmentManager == null || assets == null || assets.isEmpty()) {
            return;
        }
        CTMultipleVideoEditorCoverSelectFragment fragment = new CTMultipleVideoEditorCoverSelectFragment();
        fragment.mCoverConfig = coverConfig;
        fragment.mAssets = new ArrayList<>(assets);
        Bundle args = new Bundle();
        args.putString(KEY_ASSET_PATH, assets.get(0).getAssetPath());
        // Without a config, the frame at 0 ms is preselected.
        args.putLong(KEY_COVER_TIME, coverConfig != null ? coverConfig.getCoverTime() : 0);
        fragment.setArguments(args);
        // Added over android.R.id.content so it covers the whole editor. The back stack entry lets
        // Back remove it, and commitAllowingStateLoss avoids an exception when state has already
        // been saved.
        fragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, TAG)
                .addToBackStack(TAG)
                .commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(0xFF000000);
        // Because it is clickable, the black root swallows touches so they don't reach the editor
        // beneath.
        root.setClickable(true);
        mPreviewIv = new ImageView(inflater.getContext());
        mPreviewIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margins leave the top row for the two text buttons and the bottom for the 72dp frame
        // strip.
        previewParams.topMargin = DeviceUtil.getPixelFromDip(48);
        previewParams.bottomMargin = DeviceUtil.getPixelFromDip(96);
        root.addView(mPreviewIv, previewParams);

        TextView cancel = new TextView(inflater.getContext());
        cancel.setText("\u53d6\u6d88");
        cancel.setTextColor(0xFFFFFFFF);
        int padding = DeviceUtil.getPixelFromDip(12);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(v -> close());
        root.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        TextView confirm = new TextView(inflater.getContext());
        confirm.setText("\u5b8c\u6210");
        confirm.setTextColor(0xFFFFFFFF);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setOnClickListener(v -> confirm());
        root.addView(confirm, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        HorizontalScrollView scrollView = new HorizontalScrollView(inflater.getContext());
        mFrameList = new LinearLayout(inflater.getContext());
        mFrameList.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(mFrameList);
        root.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(72), Gravity.BOTTOM));
        // Started only after mFrameList exists, because showFrames adds its thumbnails there.
        loadFrames();
        return root;
    }

    private void loadFrames() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        final String path = args.getString(KEY_ASSET_PATH);
        final long initialTime = args.getLong(KEY_COVER_TIME);
        // Metadata reads and frame decodes run off the UI thread; only the finished lists go back
        // to it.
        ThreadUtils.runOnBackgroundThread(() -> {
            EditorPlayerVideoMetaInfo info = FetchVideoInfoUtil.getVideoMetaInfo(path);
            long duration = info != null ? info.videoDuration : 0;
            final List<Long> times = new ArrayList<>();
            final List<Bitmap> frames = new ArrayList<>();
            // Steps by 1000 ms, so a 3500 ms video yields frames at 0, 1000, 2000 and 3000. The t
            // == 0 term together with the break below gives a single frame at 0 when the duration
            // is 0 or unknown.
            for (long t = 0; t < duration || t == 0; t += 1000) {
                times.add(t);
                frames.add(VideoEditUtil.getFrameBitmapByTimeMs(path, t));
                if (duration <= 0) {
                    break;
                }
            }
            // Fetched separately because the saved cover time need not fall on a whole second.
            final Bitmap initial = VideoEditUtil.getFrameBitmapByTimeMs(path, initialTime);
            ThreadUtils.runOnUiThread(() -> showFrames(times, frames, initialTime, initial));
        });
    }

    private void showFrames(List<Long> times, List<Bitmap> frames, long initialTime, Bitmap initial) {
        // Returns when there is no view to fill.
        if (mFrameList == null) {
            return;
        }
        int size = DeviceUtil.getPixelFromDip(64);
        for (int i = 0; i < times.size(); i++) {
            final long time = times.get(i);
            final Bitmap frame = frames.get(i);
            ImageView frameIv = new ImageView(mFrameList.getContext());
            frameIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameIv.setImageBitmap(frame);
            // Each thumbnail carries its time as a Long tag, and a click on it selects its own
            // time and bitmap.
            frameIv.setTag(time);
            frameIv.setOnClickListener(v -> select(time, frame));
            mFrameList.addView(frameIv, new LinearLayout.LayoutParams(size, size));
        }
        // Preselects the saved cover time, which may not match any thumbnail.
        select(initialTime, initial);
    }

    private void select(long time, Bitmap frame) {
        mSelectedTime = time;
        mSelectedBitmap = frame;
        mPreviewIv.setImageBitmap(frame);
    }

    private void confirm() {
        // If saving fails, the editor is not told, but the page still closes.
        String path = MultipleVideoEditorFileUtil.saveCoverBitmapToDisk(mSelectedBitmap);
        if (path != null && getActivity() instanceof CTMultipleVideoEditorActivity) {
            ((CTMultipleVideoEditorActivity) getActivity()).saveCoverSelectedData(path, mSelectedTime);
        }
        close();
    }

    private void close() {
        // Skips popping once the fragment is no longer added. Inclusive popping removes this entry
        // and any entries above it.
        if (isAdded()) {
            getParentFragmentManager().popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
