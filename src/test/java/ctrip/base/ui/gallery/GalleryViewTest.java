/*
 * Tests for GalleryView, the paging photo viewer. It is tested both as the layer that
 * CorpPicExhibitionView adds over a BaseCorpActivity screen, and as a view set directly as content
 * and filled through initData with a GalleryOption. setUp builds the Host activity before each
 * test. open, openWithTips or the test itself then assigns the shared galleryView field, which
 * pager, counter and currentPhoto read. Pictures are real PNG files in a temporary folder and load
 * asynchronously, so tests poll with waitFor while moving the main looper's clock. Load state is
 * read from the photo view's tag under R.id.load_image_type.
 */
package ctrip.base.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.model.dto.ExhibitionObject;
import com.ctrip.ct.ui.widget.CorpPicExhibitionView;

import ctrip.android.basebusiness.ui.ActionSheet;
import ctrip.android.commoncomponent.R;
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewTest {

    /**
     * Each test gets a fresh folder that is deleted afterwards, so PNGs and the video file written
     * by one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A screen of the app, as the page's photoGallery call finds it. */
    public static class Host extends BaseCorpActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, so the base class creates the window under an AppCompat
            // theme without an action bar.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * galleryView is shared by the helpers below. It must be assigned before pager, counter or
     * currentPhoto run, or they throw NullPointerException.
     */
    private Activity activity;
    private GalleryView galleryView;

    @Before
    public void setUp() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** What the page's photoGallery call does: the pictures open over the screen at the tapped one. */
    private CorpPicExhibitionView open(int index) throws Exception {
        // The model carries only the large URLs, as plain file paths.
        ExhibitionObject model = new ExhibitionObject();
        model.images = new ArrayList<>();
        for (ImageItem item : images()) {
            model.images.add(item.largeUrl);
        }
        model.index = index;
        // The rectangle handed over with the model: left 10, top 200, 120 wide and 90 high.
        model.offset.left = 10;
        model.offset.top = 200;
        model.offset.width = 120;
        model.offset.height = 90;
        CorpPicExhibitionView.showExhibitor((BaseCorpActivity) activity, model);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // showExhibitor adds the layer as the content frame's last child. The GalleryView is the
        // layer's first child.
        CorpPicExhibitionView view = (CorpPicExhibitionView) content.getChildAt(content.getChildCount() - 1);
        galleryView = (GalleryView) view.getChildAt(0);
        // Running the posted work builds the pages before the caller reads the counter or the
        // pager.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Writes a 40x30 solid-colour PNG and returns its absolute path, which is used directly as an
     * image URL.
     */
    private String png(String name, int color) throws Exception {
        File file = new File(folder.getRoot(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Three items, coloured red, green and blue. Each call rewrites the same file names, so the
     * files always match the colours.
     */
    private List<ImageItem> images() throws Exception {
        List<ImageItem> list = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            ImageItem item = new ImageItem();
            item.name = "picture " + (i + 1);
            item.smallUrl = png("small" + i, colors[i]);
            item.largeUrl = png("large" + i, colors[i]);
            list.add(item);
        }
        return list;
    }

    /**
     * Runs at most 400 rounds, each moving the looper clock 50 ms and sleeping 20 ms of real time
     * for background threads. That gives about 20 s of looper time. A condition that is still
     * false fails the final assertion rather than passing silently.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            // Picasso's dispatcher batches its results with delayed messages: the clock must move.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The pager is found by id inside galleryView, so it reflects whichever view was opened last.
     */
    private ViewPagerFixed pager() {
        return galleryView.findViewById(R.id.pager);
    }

    private String counter() {
        return ((TextView) galleryView.findViewById(R.id.pre_img_page_num)).getText().toString();
    }

    /** The photo view of the page at the pager's current item. */
    private PhotoView currentPhoto() {
        ViewGroup pager = pager();
        try {
            // position is not public, so it is read through reflection.
            java.lang.reflect.Field position = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (position.getInt(page.getLayoutParams()) == pager().getCurrentItem() && page instanceof ViewGroup) {
                    for (int j = 0; j < ((ViewGroup) page).getChildCount(); j++) {
                        if (((ViewGroup) page).getChildAt(j) instanceof PhotoView) {
                            return (PhotoView) ((ViewGroup) page).getChildAt(j);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails without this
            // helper declaring a checked exception.
            throw new AssertionError(e);
        }
        return null;
    }

    /** The layer opens at the tapped picture, shows it, follows swipes in the counter and closes on a tap. */
    @Test
    public void layerOpensPagesAndCloses() throws Exception {
        // Index 1 is zero-based, so the counter shows it as 2/3.
        CorpPicExhibitionView exhibitor = open(1);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, exhibitor.getParent());

        assertTrue(galleryView.isViewPagerVisiable());
        assertEquals("2/3", counter());
        waitFor(() -> currentPhoto() != null && "big_image_tag".equals(currentPhoto().getTag(R.id.load_image_type)));

        // Each page change is followed by idle() so the page-change callbacks update the counter
        // before it is read. exhibitor.getIndex follows the pager zero-based: 2 while the counter
        // shows 3/3.
        pager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", counter());
        assertEquals(2, exhibitor.getIndex());
        pager().setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/3", counter());

        // A tap starts closing right away, so isViewPagerVisiableNew turns false at once. The
        // pager hides and the layer detaches only after 400 ms of looper time.
        currentPhoto().performClick();
        assertFalse(galleryView.isViewPagerVisiableNew());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(View.GONE, pager().getVisibility());
        assertNull(exhibitor.getParent());
    }

    /** A long press on a picture offers its menu; "保存图片" puts the large picture into the device's album. */
    @Test
    public void longPressSavesThePicture() throws Exception {
        open(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        waitFor(() -> currentPhoto() != null && "big_image_tag".equals(currentPhoto().getTag(R.id.load_image_type)));

        // The device album: the first row inserted, and the stream its bytes go to.
        java.io.ByteArrayOutputStream album = new java.io.ByteArrayOutputStream();
        // Bytes written to that row's URI go into album, whose size is checked at the end.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);

        // A true return means the long press was handled. The ActionSheet it showed is the latest
        // dialog.
        assertTrue(currentPhoto().performLongClick());
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        View save = findText(sheet.getWindow().getDecorView(), "保存图片");
        assertNotNull(save);
        // The page's pictures are not shared: no share item.
        assertNull(findText(sheet.getWindow().getDecorView(), "分享"));
        // The click dismisses the sheet at once. The save finishes later, so the test waits for
        // the toast.
        save.performClick();
        assertFalse(sheet.isShowing());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // The first insert recorded by the shadow resolver went to the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertTrue(album.size() > 0);
    }

    /** A page whose large picture fails keeps its small one and offers "查看原图", which loads it again; with no picture at all the failure image shows. */
    @Test
    public void failedLargePictureCanBeLoadedAgain() throws Exception {
        // The first item's small file exists, but its large path is not written yet, so the large
        // load fails and the small picture stays.
        String small = png("small", Color.RED);
        File large = new File(folder.getRoot(), "large.png");
        ImageItem first = new ImageItem();
        first.smallUrl = small;
        first.largeUrl = large.getAbsolutePath();
        // Neither of the second item's files exists, so both of its loads fail.
        ImageItem second = new ImageItem();
        second.smallUrl = new File(folder.getRoot(), "missing_small.png").getAbsolutePath();
        second.largeUrl = new File(folder.getRoot(), "missing_large.png").getAbsolutePath();
        List<ImageItem> list = new ArrayList<>();
        list.add(first);
        list.add(second);
        // Built directly with only arrayList set, so no layer is involved and paging starts at the
        // first item.
        galleryView = new GalleryView(activity);
        activity.setContentView(galleryView);
        GalleryView.GalleryOption option = new GalleryView.GalleryOption();
        option.arrayList = list;
        galleryView.initData(option);
        shadowOf(Looper.getMainLooper()).idle();

        // The reload button is found by its text. It becomes visible only after the large load has
        // failed.
        View origin = findText(galleryView, "查看原图");
        waitFor(() -> origin.getVisibility() == View.VISIBLE);
        assertEquals("small_image_tag", currentPhoto().getTag(R.id.load_image_type));

        // The large file is written only now, so clicking the button retries with a file that
        // decodes. The tag then changes to big and the button hides.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(large)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        origin.performClick();
        waitFor(() -> "big_image_tag".equals(currentPhoto().getTag(R.id.load_image_type)));
        assertEquals(View.GONE, origin.getVisibility());

        // The second page has no loadable picture, so it shows the failure image, which the
        // non-null drawable proves.
        pager().setCurrentItem(1);
        waitFor(() -> "erro_image_tag".equals(currentPhoto().getTag(R.id.load_image_type)));
        assertNotNull(currentPhoto().getDrawable());
    }

    /**
     * Opens at position 2, the last of three pictures, with right-scroll tips of the given type.
     * The end listener counts its calls in ends[0], an array so the lambda can change it. Returns
     * the picture count, 3.
     */
    private int openWithTips(ScrollRightTipsType type, int[] ends) throws Exception {
        galleryView = new GalleryView(activity);
        activity.setContentView(galleryView);
        GalleryView.GalleryOption option = new GalleryView.GalleryOption();
        option.arrayList = images();
        option.position = 2;
        option.scrollRightTips = "滑动查看更多";
        option.scrollRightTipsType = type;
        option.scrollRightEndBlockListener = () -> ends[0]++;
        galleryView.initData(option);
        shadowOf(Looper.getMainLooper()).idle();
        return option.arrayList.size();
    }

    /**
     * A synthetic ACTION_UP at (10, 10) ends the pull. The 450 ms that follow let the bounce or
     * close run.
     */
    private void releaseFinger() {
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0);
        pager().dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(450));
    }

    /** Past the last picture: COMPLETE bounces back and tells the caller; QUIT needs a long enough pull, then closes and tells. */
    @Test
    public void scrollPastTheEndFollowsTheTipsType() throws Exception {
        int[] ends = {0};
        int size = openWithTips(ScrollRightTipsType.COMPLETE, ends);
        // The adapter holds one extra page after the last picture for the tip, so the count is 3 +
        // 1 = 4.
        assertEquals(size + 1, pager().getAdapter().getCount());
        // Moving onto the tip page bounces back to the last picture, 3/3, within 600 ms.
        pager().setCurrentItem(size);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(size - 1, pager().getCurrentItem());
        assertEquals("3/3", counter());
        // A short pull (0.1f, 1) on the last page, then release: COMPLETE calls the listener once
        // and keeps the viewer open.
        GalleryView.callScrollToLastTip(galleryView, size - 1, 0.1f, 1, GalleryView.getGalleryOption(galleryView));
        releaseFinger();
        assertEquals(1, ends[0]);
        assertTrue(galleryView.isViewPagerVisiableNew());

        ends[0] = 0;
        openWithTips(ScrollRightTipsType.QUIT, ends);
        // With QUIT, the same short pull does nothing. The long pull (0.5f, 10000) calls the
        // listener once and closes the viewer.
        GalleryView.callScrollToLastTip(galleryView, size - 1, 0.1f, 1, GalleryView.getGalleryOption(galleryView));
        releaseFinger();
        assertEquals(0, ends[0]);
        assertTrue(galleryView.isViewPagerVisiableNew());
        GalleryView.callScrollToLastTip(galleryView, size - 1, 0.5f, 10000, GalleryView.getGalleryOption(galleryView));
        releaseFinger();
        assertEquals(1, ends[0]);
        assertFalse(galleryView.isViewPagerVisiableNew());
    }

    /** A video item's page plays while it is selected and pauses when the user swipes away; the layer hides the head row for it. */
    @Test
    public void videoPagePlaysWhileSelected() throws Exception {
        // The application is given to FoundationContextHolder as well, in addition to the context
        // set in setUp.
        FoundationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        // The file only needs to exist at a path. Playback comes from ShadowMediaPlayer, which
        // looks media up by that path as its data source.
        File video = new File(folder.getRoot(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // A 10-second clip that prepares with no delay, with an info event scheduled 1 ms into
        // playback.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        info.scheduleInfoAtOffset(1, 3, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), info);
        List<ImageItem> list = images();
        ImageItem clip = new ImageItem();
        clip.videoPlayerModel = new CTVideoPlayerModel.Builder().setVideoUrl(video.getAbsolutePath()).setBiztype("test").build();
        // The clip goes in at index 1, making four items, so its page shows as 2/4.
        list.add(1, clip);
        galleryView = new GalleryView(activity);
        activity.setContentView(galleryView);
        GalleryView.GalleryOption option = new GalleryView.GalleryOption();
        option.arrayList = list;
        galleryView.initData(option);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        pager().setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // The surface callback is invoked directly with a new SurfaceTexture at 1080x608, and the
        // looper then runs so playback starts.
        CTVideoPlayer player = GalleryView.getAdapter(galleryView).getCurrentCTVideoPlayer();
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(player.isPlaying());
        assertNotNull(player.getViewTouchEvent());
        // While the video page is selected, the head row is hidden. Swiping to a picture shows it
        // again and pauses the player.
        assertEquals(View.GONE, galleryView.findViewById(R.id.gallery_headview_container).getVisibility());
        assertEquals("2/4", counter());

        pager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(player.isPaused());
        assertEquals(View.VISIBLE, galleryView.findViewById(R.id.gallery_headview_container).getVisibility());
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null. It
     * returns the view so callers can click it.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
