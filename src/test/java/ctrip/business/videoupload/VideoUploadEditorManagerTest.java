/*
 * Exercises VideoUploadEditorManager's compression entry point and VideoUploadEventSentManager's
 * progress events under Robolectric. makeVideo writes 2048 zero bytes and registers width, height,
 * bitrate and a 3000 ms duration for that path with ShadowMediaMetadataRetriever, so the manager
 * reads chosen metadata without a real video. Recorder logs listener calls in order, so a test can
 * tell a passed-through file, which reports only a result, from a compression run, which reports
 * start first. The manager comes from getInstance(), so its state carries across tests.
 */
package ctrip.business.videoupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.business.videoupload.bean.VideoEditorCancelResult;
import ctrip.business.videoupload.bean.VideoEditorResult;
import ctrip.business.videoupload.bean.VideoResolution;
import ctrip.business.videoupload.manager.VideoUploadEditorManager;
import ctrip.business.videoupload.manager.VideoUploadEventSentManager;
import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
public class VideoUploadEditorManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
    }

    private String makeVideo(String name, int width, int height, int bitrateBps) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, String.valueOf(bitrateBps));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        return path;
    }

    private static class Recorder implements VideoUploadEditorManager.IVideoEditorListener {
        /**
         * Names of the listener calls in the order they arrived.
         */
        final List<String> events = new ArrayList<>();
        VideoEditorResult result;
        /**
         * The result payload as the tests read it: the file path on success, otherwise a JSON
         * string or an error code.
         */
        Object data;

        @Override
        public void onEditorStart() {
            events.add("start");
        }

        @Override
        public void onEditorProgress(float progress, boolean isFinish) {
            events.add("progress");
        }

        @Override
        public <T> void onEditorResult(VideoEditorResult result, T data) {
            events.add("result");
            this.result = result;
            this.data = data;
        }
    }

    @Test
    public void compressingA4kVideoEndsWithTheRefusedLicence() throws Exception {
        String path = makeVideo("big.mp4", 3840, 2160, 20_000_000);
        VideoUploadEditorManager manager = VideoUploadEditorManager.getInstance();
        Recorder recorder = new Recorder();

        // A 4K video at 20 Mbps is over the 1080P target, so a compression run starts and reports
        // "start" before compressVideo returns.
        manager.compressVideo("biz", "ch", path, VideoResolution.RESOLUTION_1080P, recorder);
        assertEquals("start", recorder.events.get(0));
        // The run was started with "ch" but is queried with "CH"; the lookup is expected to match
        // either case while the run is in progress.
        assertTrue(manager.isEditorExecuting("CH", path));

        // Draining the main looper lets the run finish; here it ends with the licence check
        // refused.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoEditorResult.VIDEO_EDITOR_RESULT_LICENCE_VERIFICATION_FAILED, recorder.result);
        // The payload is a JSON string whose retCode is -5.
        assertEquals(-5, JSON.parseObject((String) recorder.data).getIntValue("retCode"));
        // Once a result is delivered, the file no longer counts as being edited.
        assertFalse(manager.isEditorExecuting("ch", path));

        // The editor was released, so there is nothing left to cancel.
        final VideoEditorCancelResult[] cancel = new VideoEditorCancelResult[1];
        // The callback must run before cancelEditor returns, since the result is checked right
        // after.
        manager.cancelEditor((result, message) -> cancel[0] = result);
        assertEquals(VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_RESULT_FAILED, cancel[0]);
    }

    @Test
    public void smallOrUnreadableVideosGoUpUncompressed() throws Exception {
        VideoUploadEditorManager manager = VideoUploadEditorManager.getInstance();

        // 720P with a modest bitrate: under every limit.
        String small = makeVideo("small.mp4", 1280, 720, 1_000_000);
        Recorder recorder = new Recorder();
        // A pass-through returns the original path as its data, with a single "result" event and
        // no "start".
        manager.compressVideo("biz", "ch", small, VideoResolution.RESOLUTION_1080P, recorder);
        assertEquals(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, recorder.result);
        assertEquals(small, recorder.data);
        assertEquals(1, recorder.events.size());

        // Too big but with a bitrate too low to set a limit from: no compression, the caller still hears.
        String slow = makeVideo("slow.mp4", 3840, 2160, 500);
        recorder = new Recorder();
        manager.compressVideo("biz", "ch", slow, VideoResolution.RESOLUTION_1080P, recorder);
        assertEquals(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, recorder.result);
        assertEquals(slow, recorder.data);
        assertEquals(1, recorder.events.size());

        // No metadata: passed through as well.
        File plain = new File(app.getCacheDir(), "plain.bin");
        // Creates an empty file, so it exists but has no registered metadata.
        new FileOutputStream(plain).close();
        recorder = new Recorder();
        // This overload takes no target resolution.
        manager.compressVideo("biz", "ch", plain.getAbsolutePath(), recorder);
        assertEquals(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, recorder.result);

        // A missing file is a parameter error.
        recorder = new Recorder();
        // This file is never created.
        manager.compressVideo("biz", "ch", new File(app.getCacheDir(), "none.mp4").getAbsolutePath(), recorder);
        assertEquals(VideoEditorResult.VIDEO_EDITOR_RESULT_FAILED, recorder.result);
        // The failure data is the string "PARAM_ERROR".
        assertEquals("PARAM_ERROR", recorder.data);
    }

    @Test
    public void uploadProgressIsSentToTheEventCenterWithItsOrigin() throws Exception {
        final List<JSONObject> received = new ArrayList<>();
        Object owner = new Object();
        // owner is the handle that unregisterAll uses below.
        CtripEventCenter.getInstance().register(owner, VideoUploadEventSentManager.MESSAGE_KEY_ON_VIDEO_UPLOAD_PROGRESS_CHANGE,
                (eventName, eventObject) -> received.add(eventObject));
        JSONObject body = new JSONObject().put("progress", 0.5);

        VideoUploadEventSentManager.sendVideoUploadProgressMessage(VideoUploadEventSentManager.PLATFORM_CRN,
                VideoUploadEventSentManager.MESSAGE_KEY_ON_VIDEO_UPLOAD_PROGRESS_CHANGE, body, "biz", "ch", "/a.mp4");
        // The same call with a null body; the assertions expect it to send nothing.
        VideoUploadEventSentManager.sendVideoUploadProgressMessage(VideoUploadEventSentManager.PLATFORM_CRN,
                VideoUploadEventSentManager.MESSAGE_KEY_ON_VIDEO_UPLOAD_PROGRESS_CHANGE, null, "biz", "ch", "/a.mp4");
        // Drained before counting so any events queued on the main thread are delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregisters so the shared event center stops calling into this test's list.
        CtripEventCenter.getInstance().unregisterAll(owner);

        assertEquals(1, received.size());
        assertNotNull(received.get(0));
        // The delivered event adds platform "crn" and filePath alongside the body's progress
        // value.
        assertEquals("crn", received.get(0).getString("platform"));
        assertEquals(0.5, received.get(0).getDouble("progress"), 0);
        assertEquals("/a.mp4", received.get(0).getString("filePath"));
    }
}
