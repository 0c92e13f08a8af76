/*
 * End-to-end Robolectric tests of the multiple-video editor. makeVideo writes a dummy file and
 * registers its duration, size and one frame per second with ShadowMediaMetadataRetriever, so
 * thumbnail and cover code have frames to read without real decoding. Most tests open the editor
 * through CTMultipleVideoEditorManager.openVideoEditor, take the started intent, build
 * CTMultipleVideoEditorActivity from it, then drive tabs, strips, sliders and dialogs with clicks
 * and touch events while advancing the main looper. waitFor and the idle calls are needed because
 * frame loading, downloads from the local stub server and playback finish later. Assertions read
 * back the config object from the activity's intent, whose assets, clip data and cover the editor
 * changes in place.
 */
package ctrip.base.ui.videoeditorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.acitons.clip.ClipItemView;
import ctrip.base.ui.videoeditorv2.acitons.clip.slider.RangeSlider;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorResultCallbackModel;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorClipConfig;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorCoverConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.base.ui.videoeditorv2.player.tx.PlayerState;
import ctrip.base.ui.videoeditorv2.player.tx.TXVideoInfoProvider;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
public class CTMultipleVideoEditorTest {
    /**
     * Assigned in setUp before each test; makeVideo writes into its cache directory.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        // Storage is granted before every test so no storage permission request interrupts the
        // flows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A small video file: its metadata and one frame per second are served by Robolectric's retriever. */
    private String makeVideo(String name, long durationMs, int color) throws Exception {
        // The file holds 4096 zero bytes; only its path matters, since the shadow retriever serves
        // metadata and frames keyed by path.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        String path = file.getAbsolutePath();
        // Duration is registered in milliseconds as a string, the form METADATA_KEY_DURATION
        // values take.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // Frames at 0, 1000 and so on up to durationMs inclusive; for 3000 ms that is 0, 1, 2 and
        // 3 s. addFrame takes microseconds, hence t * 1000.
        for (long t = 0; t <= durationMs; t += 1000) {
            Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
            // Each frame's colour is the base colour plus its second index, so neighbouring frames
            // differ.
            frame.eraseColor(color + (int) (t / 1000));
            ShadowMediaMetadataRetriever.addFrame(path, t * 1000, frame);
        }
        ShadowMediaMetadataRetriever.addFrame(path, 1000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        return path;
    }

    /**
     * Asset carrying only a path; its clip data stays null until something trims it.
     */
    private static CTMultipleVideoEditorAssetItem asset(String path) {
        CTMultipleVideoEditorAssetItem item = new CTMultipleVideoEditorAssetItem();
        item.setAssetPath(path);
        return item;
    }

    /**
     * Polls up to 200 times, each time sleeping 10 ms of real time for background threads and
     * advancing the main looper by 50 ms so posted work runs; fails if the condition is still
     * false afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Sends down, two moves and up at y 5, 16 ms apart, idling the main looper after each so
     * handlers run between events; the last move and the up both sit at toX, so the release lands
     * where the drag stopped.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float[] xs = {fromX, (fromX + toX) / 2, toX, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, actions[i], xs[i], 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void editTwoVideosTrimPickCoverAndExportEndsWithTheRefusedLicence() throws Exception {
        // Videos of 3000 and 2000 ms; the strips below are expected to hold three and two cells,
        // one per second.
        String first = makeVideo("first.mp4", 3000, Color.RED);
        String second = makeVideo("second.mp4", 2000, Color.BLUE);
        CTMultipleVideoEditorConfig config = new CTMultipleVideoEditorConfig();
        List<CTMultipleVideoEditorAssetItem> assets = new ArrayList<>();
        assets.add(asset(first));
        assets.add(asset(second));
        config.setAssets(assets);
        config.setClip(new CTMultipleVideoEditorClipConfig());
        config.setCover(new CTMultipleVideoEditorCoverConfig());
        final List<CTMultipleVideoEditorResultCallbackModel> results = new ArrayList<>();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // results::add gathers what the editor reports to the caller; this test expects it to stay
        // empty.
        CTMultipleVideoEditorManager.openVideoEditor(host, config, results::add);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CTMultipleVideoEditorActivity.class.getName(), started.getComponent().getClassName());

        // The editor is built from the intent the manager started, so it sees exactly what a real
        // launch would pass.
        ActivityController<CTMultipleVideoEditorActivity> controller = Robolectric.buildActivity(CTMultipleVideoEditorActivity.class, started).setup();
        CTMultipleVideoEditorActivity activity = controller.get();
        // The editor changes this object in place, so later assertions read trims and cover from
        // it.
        CTMultipleVideoEditorConfig editorConfig = (CTMultipleVideoEditorConfig) activity.getIntent().getSerializableExtra(CTMultipleVideoEditorManager.CONFIG_KEY);
        assertNotNull(editorConfig);

        // The preview plays the first video and its clock moves the time shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // After 1200 ms of looper time the preview is playing the first video, whose total is its
        // full 3000 ms.
        assertEquals(PlayerState.PLAYING, activity.getPlayerController().getCurrentState());
        assertEquals(3000, activity.getPlayerController().getPlayerView().getTotalTime());
        long playing = activity.getPlayerController().getPlayerView().getCurrentTime();
        // The clock should have moved about 1200 ms; the 1000 to 1300 window allows for start-up
        // delay.
        assertTrue("position " + playing, playing >= 1000 && playing <= 1300);

        // CLIP tab: each video gets its frame strip, one frame per second.
        ViewGroup tabs = activity.findViewById(R.id.mul_video_editor_bottom_tab_view);
        // Two tabs, one for each of the clip and cover configs set above.
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        LinearLayout frameList = activity.findViewById(R.id.clip_frame_list_container);
        assertEquals(2, frameList.getChildCount());
        ClipItemView firstStrip = (ClipItemView) frameList.getChildAt(0);
        ClipItemView secondStrip = (ClipItemView) frameList.getChildAt(1);
        // Strips fill in asynchronously: 3000 ms gives 3 cells and 2000 ms gives 2.
        waitFor(() -> stripCount(firstStrip) == 3 && stripCount(secondStrip) == 2);
        RecyclerView firstFrames = (RecyclerView) firstStrip.getChildAt(0);
        // The first cell's image must hold a bitmap loaded from the shadow frames.
        ImageView firstFrame = firstFrames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frame_item_iv);
        assertNotNull(((android.graphics.drawable.BitmapDrawable) firstFrame.getDrawable()).getBitmap());

        // Trim the first video: tap its strip, then drag the right thumb one second (one frame
        // cell) to the left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Tapping a cell selects that strip and shows the range slider over it.
        firstFrame.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RangeSlider slider = activity.findViewById(R.id.clip_range_slider_view);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // Pixel width of one frame cell, which spans one second of video.
        int cell = app.getResources().getDimensionPixelOffset(R.dimen.multiple_video_editor_frame_item_width);
        int width = slider.getWidth();
        // Drags from 4 px inside the right edge, where the right thumb sits, one cell to the left:
        // 3000 ms less one second gives an end of 2000 ms with the start left at 0.
        drag(slider, width - 4, width - 4 - cell);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CTMultipleVideoEditorAssetItem trimmed = editorConfig.getAssets().get(0);
        assertNotNull(trimmed.getClipData());
        assertEquals(0, trimmed.getClipData().getStartTime());
        assertEquals(2000, trimmed.getClipData().getEndTime());
        // The second video was not touched, so it has no clip data.
        assertNull(editorConfig.getAssets().get(1).getClipData());

        // Confirm closes the panel and keeps the trim.
        ViewGroup confirmBar = activity.findViewById(R.id.clip_bottom_confirm_view);
        // Child 1 of the confirm bar confirms; child 0 cancels, as the sorting test uses it.
        confirmBar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The player's cut duration now reads the trimmed 2000 ms.
        assertEquals(2000, activity.getPlayerController().getVideoDurationAfterCut());

        // COVER tab: pick the frame at 1 s and confirm.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cover frames carry their time as a Long tag; 1000L finds the one-second frame once it
        // has loaded.
        waitFor(() -> findByTag(activity.getWindow().getDecorView(), 1000L) != null);
        findByTag(activity.getWindow().getDecorView(), 1000L).performClick();
        // The confirm button of the cover panel is located by its label text.
        View done = findByText(activity.getWindow().getDecorView(), "\u5b8c\u6210");
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CTMultipleVideoEditorCoverConfig cover = editorConfig.getCover();
        // The cover time is the chosen frame's 1000 ms, and a cover image file must exist at the
        // reported path.
        assertEquals(1000, cover.getCoverTime());
        assertTrue(new File(cover.getCoverPath()).isFile());

        // Next: the export asks the licence, which is refused; the loading dialog goes away,
        // the editor stays open and no result reaches the caller.
        ViewGroup topMenu = activity.findViewById(R.id.mul_video_editor_top_menuview);
        // The top menu's next button, found by its label, starts the export.
        findByText(topMenu, "\u4e0b\u4e00\u6b65").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure toast is compared as a whole string.
        assertEquals("\u89c6\u9891\u5904\u7406\u5931\u8d25(--5)", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        assertFalse(activity.isFinishing());
        // No dialog fragment remains, so the loading dialog has been dismissed.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof androidx.fragment.app.DialogFragment);
        }
        // Closing the editor lets its callback go.
        assertNotNull(CTMultipleVideoEditorManager.getCallbackByCallbackId(activity.mCallbackId));
        activity.finish();
        // finish followed by pause, stop and destroy takes the activity through its end as the
        // system would.
        controller.pause().stop().destroy();
        assertNull(CTMultipleVideoEditorManager.getCallbackByCallbackId(activity.mCallbackId));
    }

    /**
     * Cell count of a strip: its first child is the RecyclerView, and 0 is returned before an
     * adapter is set.
     */
    private static int stripCount(ClipItemView strip) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) strip.getChildAt(0)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Depth-first search for the first view whose tag equals the given object; because equals is
     * used, a Long tag matches 1000L but an Integer 1000 would not.
     */
    private static View findByTag(View root, Object tag) {
        if (tag.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByTag(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first search, matching a TextView's exact text; used for buttons known only by
     * label.
     */
    private static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thumbnailsOfAClipStartAtTheSecondHoldingItsStart() throws Exception {
        // 5400 ms video with frames at each whole second from 0 to 5 s.
        String path = makeVideo("clip.mp4", 5400, Color.GREEN);
        // The editer is only handed to TXVideoInfoProvider here; no edit is run with it.
        com.tencent.ugc.TXVideoEditer editer = new com.tencent.ugc.TXVideoEditer(app);
        CTMultipleVideoEditorAssetItem item = asset(path);
        ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorClipDataModel clip = new ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorClipDataModel();
        clip.setStartTime(2300);
        clip.setEndTime(5400);
        item.setClipData(clip);
        final List<FrameItem> frames = new ArrayList<>();
        // Returns the number of frames and passes them to the consumer, which collects them.
        int count = new TXVideoInfoProvider(editer).fetchOnVideoThumbnailList(true, 50, item, frames::addAll);

        // Four frames, at seconds 2, 3, 4 and 5: the first cell starts at the second holding the
        // 2300 ms start.
        assertEquals(4, count);
        assertEquals(4, frames.size());
        // First frame at 2000 ms with timeRange 0.7: 2300 lies 0.3 s into that second, leaving 0.7
        // s of it inside the clip.
        assertEquals(2000, frames.get(0).videoTime);
        assertEquals(1, frames.get(0).showType);
        assertEquals(0.7, frames.get(0).timeRange, 1e-9);
        // Last frame at 5000 ms, the second that holds the 5400 ms end.
        assertEquals(5000, frames.get(3).videoTime);
        assertEquals(2, frames.get(3).showType);
        assertNotNull(frames.get(0).bitmap);
        // Fetching also records the video's length on the item: 5400 ms.
        assertEquals(5400, item.innerAttribute().videoLength);
    }

    @Test
    public void backgroundMusicIsDownloadedChosenAndCleared() throws Exception {
        // Local stub HTTP server; the route answers any path under the prefix with "bgm:" plus the
        // path, so the downloaded file's bytes show which URL was fetched.
        String base = stubserver.StubServer.start();
        stubserver.StubServer.route("/video-editor-test/bgm/", (p, query, body) -> "bgm:" + p);
        // One 30 s song listed under media_music_tx, pointing at the stub server; commit writes it
        // synchronously before the editor opens.
        app.getSharedPreferences("ctrip_mobile_config", android.content.Context.MODE_PRIVATE).edit()
                .putString("media_music_tx", "{\"musics\":[{\"id\":\"m1\",\"name\":\"Song\",\"duration\":30,\"url\":\"" + base + "/video-editor-test/bgm/song.mp3\"}]}")
                .commit();
        CTMultipleVideoEditorConfig config = new CTMultipleVideoEditorConfig();
        List<CTMultipleVideoEditorAssetItem> assets = new ArrayList<>();
        assets.add(asset(makeVideo("music.mp4", 2000, Color.YELLOW)));
        config.setAssets(assets);
        config.setMusic(new ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorMusicConfig());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CTMultipleVideoEditorManager.openVideoEditor(host, config, result -> { });
        CTMultipleVideoEditorActivity activity = Robolectric.buildActivity(CTMultipleVideoEditorActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        ctrip.base.ui.videoeditorv2.acitons.music.MusicPlayerWidget widget =
                ((ctrip.base.ui.videoeditorv2.widget.CTMultipleVideoEditorTopMenuView) activity.findViewById(R.id.mul_video_editor_top_menuview)).getMusicPlayerWidget();
        // With a music config the top menu shows the music widget, and nothing is chosen yet.
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertNull(activity.getMusicSelectManager().getMusicCallbackData());

        // Opening the list picks the first real music after a moment; it is downloaded first.
        widget.performClick();
        // Looper time lets the list open and pick its first song; waitFor then covers the
        // download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> widget.getCurrentMusicItemModel() != null);
        assertEquals("m1", widget.getCurrentMusicItemModel().getId());
        String local = widget.getCurrentMusicItemModel().getInnerMusicPath();
        // The local file's bytes equal the stub's answer for the song path, so it was fetched from
        // the listed URL.
        assertEquals("bgm:/video-editor-test/bgm/song.mp3", new String(java.nio.file.Files.readAllBytes(new File(local).toPath()), "UTF-8"));
        ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorMusicDataModel music = activity.getMusicSelectManager().getMusicCallbackData();
        assertEquals("m1", music.getId());
        assertEquals(local, music.getAssetPath());
        // End time is the listed 30 s duration in milliseconds, 30000.
        assertEquals(30000, music.getEndTime());

        // The "no music" entry clears it.
        RecyclerView list = findRecycler(activity.getMusicSelectManager());
        // Position 0 of the music list is the no-music entry.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(widget.getCurrentMusicItemModel());
        assertNull(activity.getMusicSelectManager().getMusicCallbackData());
    }

    /**
     * Reaches the dialog through the private mMusicSelectDialog field by reflection, then looks up
     * its music list; a renamed field makes this throw.
     */
    private static RecyclerView findRecycler(Object musicSelectManager) throws Exception {
        java.lang.reflect.Field field = musicSelectManager.getClass().getDeclaredField("mMusicSelectDialog");
        field.setAccessible(true);
        android.app.Dialog dialog = (android.app.Dialog) field.get(musicSelectManager);
        return dialog.findViewById(R.id.music_select_music_list_rv);
    }

    @Test
    public void aFilterIsDownloadedAppliedAndReported() throws Exception {
        String base = stubserver.StubServer.start();
        // Filter downloads are answered with "lut:" plus the path.
        stubserver.StubServer.route("/video-editor-test/filter/", (p, query, body) -> "lut:" + p);
        // Two filters: a named one with a thumbnail, and one with an empty filterName that the
        // test expects to be left out.
        String filters = "{\"filters\":[{\"filterName\":\"warm\",\"ctripName\":\"Warm\",\"category\":\"c1\",\"url\":\"" + base
                + "/video-editor-test/filter/warm.png\",\"drawableUrl\":\"" + base + "/video-editor-test/filter/warm-thumb.png\"},"
                + "{\"filterName\":\"\",\"category\":\"c1\",\"url\":\"" + base + "/video-editor-test/filter/unnamed.png\"}]}";
        app.getSharedPreferences("ctrip_mobile_config", android.content.Context.MODE_PRIVATE).edit().putString("media_filter_tx", filters).commit();
        CTMultipleVideoEditorConfig config = new CTMultipleVideoEditorConfig();
        List<CTMultipleVideoEditorAssetItem> assets = new ArrayList<>();
        assets.add(asset(makeVideo("filter.mp4", 2000, Color.CYAN)));
        config.setAssets(assets);
        config.setFilter(new ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorFilterConfig());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CTMultipleVideoEditorManager.openVideoEditor(host, config, result -> { });
        CTMultipleVideoEditorActivity activity = Robolectric.buildActivity(CTMultipleVideoEditorActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertNull(activity.getFilterManager().getFilterCallbackData());

        // The FILTER tab lists the one usable filter; tapping it downloads and applies it.
        ViewGroup tabs = activity.findViewById(R.id.mul_video_editor_bottom_tab_view);
        // Only the filter config is set, so there is a single tab.
        assertEquals(1, tabs.getChildCount());
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = (android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup widget = dialog.findViewById(R.id.select_filter_widget);
        // The filter list is child 1 of the select widget.
        RecyclerView list = (RecyclerView) widget.getChildAt(1);
        // One item only: the entry with the empty filterName is not listed.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping downloads the filter, then applies it; callback data appears once that finishes.
        waitFor(() -> activity.getFilterManager().getFilterCallbackData() != null);
        assertEquals("warm", activity.getFilterManager().getFilterCallbackData().getFilterName());
        // Strength is expected to start at full, 1.0.
        assertEquals(1f, activity.getFilterManager().getFilterCallbackData().getStrength(), 0);
    }

    @Test
    public void theTencentPlayerContainerTakesTheVideosShape() {
        ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerContainer container = new ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerContainer(app);
        container.setVideoSize(320, 240, 0);
        // Bounded at 640 by 640, the width fills 640 and the height keeps the 320 by 240 shape:
        // 640 * 240 / 320 = 480.
        container.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
        assertEquals(640, container.getMeasuredWidth());
        assertEquals(480, container.getMeasuredHeight());
    }

    @Test
    public void sortingTheClipsMakesThePreviewPlayTheNewFirst() throws Exception {
        CTMultipleVideoEditorConfig config = new CTMultipleVideoEditorConfig();
        List<CTMultipleVideoEditorAssetItem> assets = new ArrayList<>();
        assets.add(asset(makeVideo("one.mp4", 3000, Color.RED)));
        assets.add(asset(makeVideo("two.mp4", 2000, Color.BLUE)));
        config.setAssets(assets);
        config.setClip(new CTMultipleVideoEditorClipConfig());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CTMultipleVideoEditorManager.openVideoEditor(host, config, result -> { });
        CTMultipleVideoEditorActivity activity = Robolectric.buildActivity(CTMultipleVideoEditorActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CTMultipleVideoEditorConfig editorConfig = (CTMultipleVideoEditorConfig) activity.getIntent().getSerializableExtra(CTMultipleVideoEditorManager.CONFIG_KEY);
        // Path of the second asset, which should move to the front after sorting.
        String second = editorConfig.getAssets().get(1).getAssetPath();

        ((ViewGroup) activity.findViewById(R.id.mul_video_editor_bottom_tab_view)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorClipDataModel cut = new ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorClipDataModel();
        cut.setStartTime(0);
        cut.setEndTime(1000);
        // A one-second cut placed on the first asset before sorting; cancel later must remove it
        // again.
        editorConfig.getAssets().get(0).setClipData(cut);
        // Opens the sort view, which lists one cover per asset.
        activity.findViewById(R.id.clip_bottom_action_sort_btn).performClick();
        ViewGroup sortView = activity.findViewById(R.id.clip_sort_view);
        assertEquals(View.VISIBLE, sortView.getVisibility());
        RecyclerView covers = (RecyclerView) sortView.getChildAt(0);
        assertEquals(2, covers.getAdapter().getItemCount());
        ((ctrip.base.ui.videoeditorv2.acitons.clip.ClipSortImageListAdapter) covers.getAdapter()).move(0, 1);

        ViewGroup confirmBar = activity.findViewById(R.id.clip_bottom_confirm_view);
        // Confirm applies the new order, so the second video is now first and both assets remain.
        confirmBar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, editorConfig.getAssets().get(0).getAssetPath());
        assertEquals(2, editorConfig.getAssets().size());
        // The preview total is now the 2000 ms of the new first video.
        assertEquals(2000, activity.getPlayerController().getPlayerView().getTotalTime());
        LinearLayout frameList = activity.findViewById(R.id.clip_frame_list_container);
        assertEquals(2, frameList.getChildCount());

        // Cancel puts back the order and the cuts the screen opened with.
        confirmBar.getChildAt(0).performClick();
        // Cancel restores the order and clip data the panel opened with: the second video returns
        // to index 1 and the cut set by the test is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, editorConfig.getAssets().get(1).getAssetPath());
        assertNull(editorConfig.getAssets().get(0).getClipData());
    }
}
