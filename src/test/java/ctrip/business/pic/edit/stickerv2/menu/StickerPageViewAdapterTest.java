/*
 * Checks the sticker pager's tap handling with CTHTTPClient's base URL pointed at a local stub
 * server. One page is built for a group holding an image sticker and a text sticker that needs a
 * font file. Tapping the image sticker downloads it and then passes it to the listener with a log
 * map merging the base log with the sticker's identifier and group title. A second tap passes it
 * on at once, while a tap on the text sticker, whose font download fails, ends in a toast with
 * nothing passed on.
 */
package ctrip.business.pic.edit.stickerv2.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ctrip.android.commoncomponent.R;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.business.pic.edit.stickerv2.model.StickerGroupModel;
import ctrip.business.pic.edit.stickerv2.model.StickerImageModeModel;
import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;
import ctrip.business.pic.edit.stickerv2.model.StickerTextModeModel;
import ctrip.business.pic.edit.resources.ResourceFileType;
import ctrip.business.pic.edit.resources.ResourceModel;
import ctrip.business.pic.edit.resources.download.ResourcesDownLoadManager;
import ctrip.foundation.FoundationContextHolder;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StickerPageViewAdapterTest {

    private Activity activity;
    /**
     * The stickers passed on, in order; logs holds the matching log maps at the same indexes.
     */
    private final List<StickerItemModel> clicked = new ArrayList<>();
    private final List<Map> logs = new ArrayList<>();
    /**
     * The value returned by isDialogShowing; it stays true throughout this test.
     */
    private boolean showing = true;

    /**
     * Records each sticker passed on and supplies a base log with source set to menu, which must
     * show up merged into every log map.
     */
    private final StickerListAdapter.OnItemClickListener listener = new StickerListAdapter.OnItemClickListener() {
        @Override
        public void OnItemStickerClick(StickerItemModel model, Map logMap) {
            clicked.add(model);
            logs.add(logMap);
        }

        @Override
        public Map getBaseLog() {
            Map<String, String> base = new HashMap<>();
            base.put("source", "menu");
            return base;
        }

        @Override
        public boolean isDialogShowing() {
            return showing;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.setContext(activity.getApplication());
        // Points the HTTP client's base URL at a freshly started stub server; tearDown clears the
        // override for later tests.
        CTHTTPClient.setBaseURLOverride(StubServer.start());
    }

    @After
    public void tearDown() {
        CTHTTPClient.setBaseURLOverride(null);
    }

    /**
     * Idles the main looper and sleeps 10 ms in turn for up to 20 s until done holds, then asserts
     * it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aTappedStickerIsDownloadedThenHandedOnAndAMissingFontFails() throws Exception {
        String cdn = "https://images.example/sticker/";
        // An image sticker with one image mode; its thumbnail, background and image URLs share one
        // prefix.
        StickerItemModel heart = new StickerItemModel("heart", "image", 0, 0, cdn + "heart_thumb.png", cdn + "heart_bg.png",
                Collections.singletonList(new StickerImageModeModel(cdn + "heart.png")), null);
        // A text sticker whose only text mode names a font file, the download this test expects to
        // fail.
        StickerItemModel quote = new StickerItemModel("quote", "text_h_main_sub_7", 0, 0, cdn + "quote_thumb.png", null, null,
                Collections.singletonList(new StickerTextModeModel("Hello", cdn + "handwriting.ttf")));
        StickerGroupModel group = new StickerGroupModel("Travel", "image", Arrays.asList(heart, quote));

        // the listener set after construction is the one used
        StickerPageViewAdapter pages = new StickerPageViewAdapter(Collections.singletonList(group), null, () -> false);
        pages.setOnItemClickListener(listener);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Builds page 0 into the container; the idle lets its list bind both sticker cells.
        CTImageEditStickerListItemView page = (CTImageEditStickerListItemView) pages.instantiateItem(container, 0);
        shadowOf(Looper.getMainLooper()).idle();
        StickerListRecyclerView list = page.getRecyclerView();
        assertEquals(2, list.getChildCount());
        View heartCell = list.getChildAt(0);
        // Nothing is downloaded yet, so the cell shows its download marker.
        assertEquals(View.VISIBLE, heartCell.findViewById(R.id.preview_download_view).getVisibility());

        heartCell.performClick();
        // The loading spinner shows straight after the tap, before the download ends.
        assertEquals(View.VISIBLE, heartCell.findViewById(R.id.preview_loading_pb).getVisibility());
        await(() -> clicked.size() == 1);
        assertEquals("heart", clicked.get(0).getIdentifier());
        // The log map merges the sticker's identifier, the group title and the base log's source.
        assertEquals("heart", logs.get(0).get("identifier"));
        assertEquals("Travel", logs.get(0).get("title"));
        assertEquals("menu", logs.get(0).get("source"));
        assertEquals(View.GONE, heartCell.findViewById(R.id.preview_download_view).getVisibility());
        // The image is now in the download cache, looked up by resource type and URL.
        assertTrue(ResourcesDownLoadManager.getResourceFile(new ResourceModel(ResourceFileType.PIC, cdn + "heart.png")).length() > 0);

        // downloaded: a second tap hands it on at once
        heartCell.performClick();
        // No await is needed here: the second tap passes the sticker on synchronously.
        assertEquals(2, clicked.size());

        // the font is not to be had: the download icon comes back with a toast, nothing is handed on
        View quoteCell = list.getChildAt(1);
        quoteCell.performClick();
        // Waits until the failed download brings the marker back.
        await(() -> quoteCell.findViewById(R.id.preview_download_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, quoteCell.findViewById(R.id.preview_loading_pb).getVisibility());
        // The toast text is the failure message.
        assertEquals("下载失败了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, clicked.size());
    }
}
