/*
 * Draws an audio file's waveform in a horizontal scroller so the user can choose which stretch of
 * the music plays under a video, and highlights how much of it has played. setSpectrumData waits
 * for the first layout pass so the overlay width is known, then calCount2 works out how many
 * waveform lines fit and how many milliseconds each line covers. Amplitudes are read in the
 * background and drawn on the UI thread. When the music is longer than the video, scrolling moves
 * the selected start and end times and reports them to the listener; otherwise the short waveform
 * is repeated to fill the overlay and scrolling reports nothing. onPlayProgressChanged stays inert
 * until the first data load has finished.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.acitons.music.readfile.ReadFileAudioCallback;
import ctrip.base.ui.videoeditorv2.acitons.music.readfile.ReadFileAudioManager;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐裁剪，波形图
 */
public class MusicCutRangeView extends FrameLayout implements View.OnScrollChangeListener,
        ScrollStateHorizontalScrollView.OnScrollStateChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ScrollStateHorizontalScrollView mScrollView;
    private SpectrumView mSpectrumView;
    private View mVideoDurationView;
    /**
     * Width in pixels of one waveform line plus its gap; scroll offsets are divided by it to get
     * whole lines.
     */
    private double mOneLinePX;
    /**
     * Milliseconds of music that one waveform line stands for; converts between times, line
     * indices and scroll offsets.
     */
    private double mOneLineDuration;
    private long mSelectedMusicEndTime;
    private long mSelectedMusicStartTime;
    private long mVideoDuration;
    private long mMusicDuration;
    /**
     * How many lines fit across the video-duration overlay, at least 1.
     */
    private int mCenterLineCount;
    private int mStartLinePoSition;
    private int mEndSpace;
    private OnMusicCutRangeViewListener mCutRangeViewListener;
    /**
     * True when the music is no longer than the video; scroll and scroll-state callbacks are then
     * ignored.
     */
    private boolean isVideoLonger;

    public interface OnMusicCutRangeViewListener {
        void onScrollStateChanged(boolean idle, long selectedMusicStartTime, long selectedMusicEndTime);

        void onScrollChange(long selectedMusicStartTime);
    }

    public MusicCutRangeView(@NonNull Context context) {
        super(context);
        // Leading and trailing paddings in pixels, handed to the spectrum view with each data set.
        this.mStartLinePoSition = DeviceUtil.getPixelFromDip(14);
        this.mEndSpace = DeviceUtil.getPixelFromDip(12);
        init();
    }

    public long getSelectedMusicEndTime() {
        return mSelectedMusicEndTime;
    }

    public long getSelectedMusicStartTime() {
        return mSelectedMusicStartTime;
    }

    public MusicCutRangeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mStartLinePoSition = DeviceUtil.getPixelFromDip(14);
        this.mEndSpace = DeviceUtil.getPixelFromDip(12);
        init();
    }

    public MusicCutRangeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mStartLinePoSition = DeviceUtil.getPixelFromDip(14);
        this.mEndSpace = DeviceUtil.getPixelFromDip(12);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflates the layout into this view and registers this class as both the scroll and the
        // scroll-state listener of the inner scroller.
        LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_video_editor_select_music_cut_range_view_layout,
                this, true);

        mScrollView = findViewById(R.id.music_cut_drag_scrollview);
        mSpectrumView = findViewById(R.id.music_cut_drag_spectrum_list);
        mVideoDurationView = findViewById(R.id.music_cut_drag_video_duration_view);
        mScrollView.setOnScrollChangeListener(this);
        mScrollView.setOnScrollStateChangeListener(this);
    }

    /**
     * Highlights the lines from the selected start up to the current play position, with the end
     * index set to start plus one overlay's worth of lines.
     */
    public void onPlayProgressChanged(long oldTime, long currentTime, long seekTime) {
        if (PatchProxy.proxy(new Object[]{new Long(oldTime), new Long(currentTime), new Long(seekTime)}, this, changeQuickRedirect, false, 42779, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is highlighted before the first data load has set hasScrollX, because the line
        // sizes are not known yet.
        if (!hasScrollX) {
            return;
        }
        // Playback time elapsed since the seek point.
        long t = currentTime - seekTime;
        LogUtil.d("onPlayProgressChanged currentTime = " + currentTime + " mSelectedMusicStartTime=" + mSelectedMusicStartTime + " mSelectedMusicEndTime=" + mSelectedMusicEndTime);
        if (isVideoLonger) {
            int start = findHighlightIndexByPlayTime(mSelectedMusicStartTime);
            mSpectrumView.setHighlightRange(
                    start,
                    findHighlightIndexByPlayTime(t + mSelectedMusicStartTime),
                    start + mCenterLineCount);
            mSpectrumView.invalidate();
        } else {
            // For longer music, highlighting stops once the elapsed time passes the music length.
            if (t <= mMusicDuration) {
                long begin = mSelectedMusicStartTime;
                int start = findHighlightIndexByPlayTime(begin);
                mSpectrumView.setHighlightRange(
                        findHighlightIndexByPlayTime(begin),
                        findHighlightIndexByPlayTime(t + mSelectedMusicStartTime),
                        start + mCenterLineCount);
                mSpectrumView.invalidate();
            }
        }
    }

    /**
     * Maps a time to a zero-based line index: with 300 ms per line, 3000 ms gives 10 - 1 = 9.
     */
    private int findHighlightIndexByPlayTime(long time) {
        return (int) (time / mOneLineDuration) - 1;
    }

    /**
     * Defers all work until the duration overlay has been laid out, since its width decides the
     * line count.
     */
    public void setSpectrumData(final String path, long selectedMusicStartTime, long selectedMusicEndTime,
                                long videoDuration, long musicDuration) {
        if (PatchProxy.proxy(new Object[]{path, new Long(selectedMusicStartTime), new Long(selectedMusicEndTime), new Long(videoDuration), new Long(musicDuration)}, this, changeQuickRedirect, false, 42774, new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        mVideoDurationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42782, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Removing the listener makes it fire once; without this every later layout pass
                // would reload the waveform.
                mVideoDurationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                calCount2(path, selectedMusicStartTime, selectedMusicEndTime, videoDuration, musicDuration);
            }
        });
    }

    /**
     * Set only after waveform data has been drawn; gates onPlayProgressChanged.
     */
    private boolean hasScrollX = false;

    private void calCount2(String filePath, long selectedMusicStartTime, long selectedMusicEndTime,
                           long videoDuration, long musicDuration) {

        if (PatchProxy.proxy(new Object[]{filePath, new Long(selectedMusicStartTime), new Long(selectedMusicEndTime), new Long(videoDuration), new Long(musicDuration)}, this, changeQuickRedirect, false, 42775, new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        mSelectedMusicStartTime = selectedMusicStartTime;
        mSelectedMusicEndTime = selectedMusicEndTime;
        mVideoDuration = videoDuration;
        mMusicDuration = musicDuration;
        int oneLinePx = SpectrumView.mLineWidth + SpectrumView.mSpaceX;
        int containerWidth = mVideoDurationView.getWidth();
        // Example: if one line plus gap is 6 px and the overlay is 300 px wide, 50 lines fit.
        mCenterLineCount = Math.max(1, containerWidth / oneLinePx);
        int startLine = this.mStartLinePoSition;
        int endLine = this.mEndSpace;
        long selectedDuration = selectedMusicEndTime - selectedMusicStartTime;

        mOneLinePX = oneLinePx;
        // With 50 lines and a 15000 ms selection, each line covers 300 ms.
        mOneLineDuration = (double) selectedDuration / mCenterLineCount;

        final int calLineCount;
        // 初始滚动位置，音乐比视频长时按已选开始时间计算
        double userScrollX = 0;
        if (mMusicDuration > mVideoDuration) {
            isVideoLonger = false;
            // Music longer than video: 50 lines × 60000 ms / 15000 ms gives 200 lines, so the
            // waveform scrolls past the overlay.
            calLineCount = (int) (mCenterLineCount * mMusicDuration / selectedDuration);
            // Scroll offset of the selected start: 3000 ms / 300 ms × 6 px = 60 px.
            userScrollX = selectedMusicStartTime / mOneLineDuration * mOneLinePX;
        } else {
            isVideoLonger = true;
            // Video longer: music of 10000 ms under a 15000 ms video with 50 overlay lines gives
            // (int) (0.667 × 50) = 33 lines; if that rounds to 0 the full overlay count is kept.
            int musicLineCount = (int) ((float) mMusicDuration / mVideoDuration * mCenterLineCount);
            if (musicLineCount > 0) {
                mOneLineDuration = (double) selectedDuration / musicLineCount;
                calLineCount = musicLineCount;
            } else {
                calLineCount = mCenterLineCount;
            }
        }

        final int lineCount = calLineCount;
        final double startScrollX = userScrollX;
        // Asks for lineCount amplitude values for the file; the callback below builds the final
        // list and posts drawing to the UI thread.
        ReadFileAudioManager.getInstance().addTask(calLineCount, filePath, new ReadFileAudioCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(@Nullable final List<Float> fs) {
                if (PatchProxy.proxy(new Object[]{fs}, this, changeQuickRedirect, false, 42783, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                List<Float> listHasData = new ArrayList<>();
                // An empty or null result falls back to a flat line of lineCount bars at 1.0.
                if (fs == null || fs.size() == 0) {
                    listHasData.addAll(createDefaultLine(lineCount));
                } else {
                    listHasData.addAll(fs);
                }
                // Repeats the short waveform to fill the overlay, ending each copy with the split
                // marker value. With 10 lines and 50 slots, 40 are missing: j = 4 full copies,
                // each after marking the current last line as split. With 33 lines, 17 are
                // missing: j = 0, yu = 17, so the last line becomes a split and the first 17
                // values are appended.
                if (isVideoLonger) {
                    int needAddCount = mCenterLineCount - lineCount;
                    if (needAddCount > 0) {
                        int j = needAddCount / listHasData.size();
                        int yu = needAddCount % listHasData.size();
                        if (j > 0) {
                            // Snapshot of the unsplit waveform so every copy appended is the
                            // original values.
                            List<Float> waveform = new ArrayList<>(listHasData);
                            for (int k = 0; k < j; k++) {
                                listHasData.set(listHasData.size() - 1, SpectrumView.SPLIT_LINE_NUM);
                                // Appends one more copy of the waveform after the split line.
                                listHasData.addAll(waveform);
                            }
                        }
                        if (yu > 0) {
                            listHasData.set(listHasData.size() - 1, SpectrumView.SPLIT_LINE_NUM);
                            for (int m = 0; m < yu; m++) {
                                listHasData.add(listHasData.get(m));
                            }
                        }
                    }
                }


                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42784, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Hands over the lines with the paddings, then redraws and relayouts so
                        // the scroller picks up the new content width.
                        mSpectrumView.setData(listHasData, startLine, endLine);
                        mSpectrumView.invalidate();
                        mSpectrumView.requestLayout();
                        // A positive start offset is applied after 300 ms, letting the new content
                        // width take effect before scrolling.
                        if (startScrollX > 0) {
                            mScrollView.postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42785, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    if (mCutRangeViewListener != null) {
                                        // The listener gets the initial selection as idle before
                                        // the scroll; setting the scroll then runs onScrollChange,
                                        // which recomputes the times from the offset.
                                        mCutRangeViewListener.onScrollStateChanged(true, mSelectedMusicStartTime, mSelectedMusicEndTime);
                                    }
                                    mScrollView.setScrollX((int) startScrollX);
                                    hasScrollX = true;
                                }
                            }, 300);
                        } else {
                            if (mCutRangeViewListener != null) {
                                mCutRangeViewListener.onScrollStateChanged(true, mSelectedMusicStartTime, mSelectedMusicEndTime);
                            }
                            hasScrollX = true;
                        }

                    }
                });

            }
        });
    }

    /**
     * Builds lineCount bars of amplitude 1.0; a count of 0 yields an empty list.
     */
    private List<Float> createDefaultLine(int lineCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(lineCount)}, this, changeQuickRedirect, false, 42776, new Class[]{Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List<Float>) result.result;
        }

        List<Float> list = new ArrayList<>();
        for (int i = 0; i < lineCount; i++) {
            list.add(1.0f);
        }
        return list;
    }


    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, this, changeQuickRedirect, false, 42777, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With no spare music to scroll through, the selection stays fixed.
        if (isVideoLonger) {
            return;
        }
        scrollX = (int) (scrollX / mOneLinePX); // 化成整格
        scrollX += 1;
        long start = (int) (scrollX * mOneLineDuration);
        mSelectedMusicStartTime = start;
        mSelectedMusicEndTime = start + mVideoDuration;
        if (mCutRangeViewListener != null) {
            mCutRangeViewListener.onScrollChange(start);
        }
    }

    @Override
    public void onScrollStateChanged(ScrollStateHorizontalScrollView.ScrollState scrollState) {
        if (PatchProxy.proxy(new Object[]{scrollState}, this, changeQuickRedirect, false, 42778, new Class[]{ScrollStateHorizontalScrollView.ScrollState.class}, Void.TYPE).isSupported) {
            return;
        }
        // Translates the scroller's state into the listener's idle flag, where IDLE gives true and
        // TOUCH_SCROLL or FLING give false, together with the current selection.
        if (isVideoLonger) {
            return;
        }
        if (scrollState == ScrollStateHorizontalScrollView.ScrollState.IDLE) {
            if (mCutRangeViewListener != null) {
                mCutRangeViewListener.onScrollStateChanged(true, mSelectedMusicStartTime, mSelectedMusicEndTime);
            }
        } else {
            if (mCutRangeViewListener != null) {
                mCutRangeViewListener.onScrollStateChanged(false, mSelectedMusicStartTime, mSelectedMusicEndTime);
            }
        }
    }

    public void setOnMusicCutRangeViewListener(OnMusicCutRangeViewListener listener) {
        mCutRangeViewListener = listener;
    }
}
