/*
 * Runs CtripFileUploader batches under Robolectric against a local stub server and checks what the
 * server ends up storing. Each test builds its files in the app's files directory and hands a list
 * of options to an upload method. It then blocks in Batch.await until the uploader calls
 * complete(), idling the main looper meanwhile so callbacks posted there run. pointAtStandIn
 * points CTHTTPClient's base URL at the address StubServer.start() returns, and reset removes that
 * override. UploadRoutes.bytesPerPost is static and shared by every test, so it is set back to 0
 * both before and after each test. Assertions fetch the stored bytes back from UploadRoutes by
 * each result's remoteFileName.
 */
package ctrip.business.pic.picupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.foundation.FoundationContextHolder;
import okhttp3.MediaType;
import stubserver.StubServer;
import stubserver.UploadRoutes;

/**
 * Native graphics mode lets Bitmap.compress and BitmapFactory write and read real JPEG bytes under
 * Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CtripFileUploaderTest {

    /** Collects a batch: each process() and the one complete(). */
    static class Batch implements CtripFileUploader.UploadFileListCallBack {
        /**
         * Every process() call appends here; the first test expects one entry per file, failed
         * files included.
         */
        final List<CtripFileUploader.UploadResultInfo> processed = new ArrayList<>();
        /**
         * Null until complete() runs; volatile so the polling loop in await sees a write made on
         * another thread.
         */
        volatile ArrayList<CtripFileUploader.UploadResultInfo> completed;

        @Override
        public void process(CtripFileUploader.UploadResultInfo info) {
            processed.add(info);
        }

        @Override
        public void complete(ArrayList<CtripFileUploader.UploadResultInfo> infos) {
            // Copies the list so later changes to the uploader's own list cannot alter what the
            // assertions read.
            completed = new ArrayList<>(infos);
        }

        /**
         * Polls for up to 20 000 ms: each pass drains tasks queued on the paused main looper, then
         * sleeps 10 ms to give background upload threads time; fails the test if complete() has
         * still not run.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (completed == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("the batch never completed", completed);
        }
    }

    private Application app;

    @Before
    public void pointAtStandIn() {
        app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        CTHTTPClient.setBaseURLOverride(StubServer.start());
        // The field is static, so it is reset here as well as in reset(), keeping one test's value
        // out of the next.
        UploadRoutes.bytesPerPost = 0;
    }

    @After
    public void reset() {
        CTHTTPClient.setBaseURLOverride(null);
        UploadRoutes.bytesPerPost = 0;
    }

    private File image(String name, int color) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // A 60×40 solid-colour bitmap; only its width is checked against the stored upload, which
        // may be re-encoded.
        Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private File bytes(String name, int size) throws Exception {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // A varying pattern rather than zeros, so reordered or lost chunks show up in byte
            // comparisons; for example i = 9 gives 286, which the cast stores as the byte 30.
            data[i] = (byte) (i * 31 + 7);
        }
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    private static CtripFileUploader.ImageUploadOption imageOption(File file) {
        CtripFileUploader.ImageUploadOption option = new CtripFileUploader.ImageUploadOption();
        option.filePath = file.getPath();
        option.channel = "corp";
        return option;
    }

    @Test
    public void threeImagesUploadedAndAnEmptyOneFails() throws Exception {
        File empty = new File(app.getFilesDir(), "empty.jpg");
        // A zero-byte file with a JPEG name; it is expected to come back failed while the other
        // three still upload.
        empty.createNewFile();
        List<CtripFileUploader.ImageUploadOption> options = Arrays.asList(
                imageOption(image("a.jpg", Color.RED)), imageOption(image("b.jpg", Color.GREEN)),
                imageOption(empty), imageOption(image("c.jpg", Color.BLUE)));
        Batch batch = new Batch();
        new CtripFileUploader().uploadImageFileList(options, null, batch);
        batch.await();

        // process() fires for the failed file too, so both counts are 4.
        assertEquals(4, batch.processed.size());
        assertEquals(4, batch.completed.size());
        int uploaded = 0;
        for (CtripFileUploader.UploadResultInfo info : batch.completed) {
            if (info.localFilePath.equals(empty.getPath())) {
                assertFalse(info.uploadResult);
                continue;
            }
            uploaded++;
            assertTrue(info.uploadResult);
            // A successful result must carry a remote path under /f/ on the stub server's base
            // URL.
            assertTrue(info.remoteFilePath, info.remoteFilePath.startsWith(StubServer.baseUrl() + "/f/"));
            // remoteFileName is the key under which UploadRoutes keeps the bytes it received.
            byte[] stored = UploadRoutes.file(info.remoteFileName);
            assertNotNull(stored);
            // what the server holds is the (re-encoded) picture itself
            Bitmap decoded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
            // Only the width is compared, since the stored bytes need not match the local file.
            assertEquals(60, decoded.getWidth());
        }
        // Together with the size check of 4, this proves that exactly one entry, the empty file,
        // failed.
        assertEquals(3, uploaded);
    }

    @Test
    public void resumeStopsAfterTwoOffsetsAndAuthorizedUploadsCarryTheirHeader() throws Exception {
        // 100 bytes taken per post: 250 bytes need two resumes (allowed), 450 need four (refused)
        UploadRoutes.bytesPerPost = 100;
        File small = bytes("small.amr", 250);
        File big = bytes("big.amr", 450);
        ArrayList<CtripFileUploader.FileUploadOption> audios = new ArrayList<>();
        for (File f : new File[]{small, big}) {
            CtripFileUploader.FileUploadOption option = new CtripFileUploader.FileUploadOption();
            option.filePath = f.getPath();
            option.channel = "im";
            option.mediaType = MediaType.parse("audio/amr");
            audios.add(option);
        }
        Batch batch = new Batch();
        new CtripFileUploader().uploadAudioFileList(audios, null, batch);
        batch.await();
        assertEquals(2, batch.completed.size());
        for (CtripFileUploader.UploadResultInfo info : batch.completed) {
            if (info.localFilePath.equals(small.getPath())) {
                assertTrue(info.uploadResult);
                // The small file must arrive whole and in order after its two resumes.
                assertArrayEquals(Files.readAllBytes(small.toPath()), UploadRoutes.file(info.remoteFileName));
            } else {
                // The refused file is checked only for failure; nothing is asserted about bytes
                // the server may hold for it.
                assertFalse(info.uploadResult);
            }
        }

        // v2: no token, the server checks the Authorization header and Content-MD5
        UploadRoutes.bytesPerPost = 0;
        CtripFileUploader.ImageUploadOption v2 = imageOption(image("v2.jpg", Color.YELLOW));
        v2.isAuthorization = true;
        v2.scene = "feedback";
        Batch second = new Batch();
        new CtripFileUploader().uploadImageFileList(Arrays.asList(v2), null, second);
        second.await();
        // One option went in, so the single result is at index 0.
        assertTrue(second.completed.get(0).uploadResult);
        assertNotNull(UploadRoutes.file(second.completed.get(0).remoteFileName));

        // video with auth: token and upload on v3 with the Authorization header; the preview URL comes back
        CtripFileUploader.VideoUploadOption video = new CtripFileUploader.VideoUploadOption();
        // 600 bytes of the same pattern, sent with bytesPerPost back at 0.
        video.filePath = bytes("clip.mp4", 600).getPath();
        video.channel = "moments";
        video.mediaType = MediaType.parse("video/mp4");
        video.isAuthorization = true;
        Batch third = new Batch();
        new CtripFileUploader().uploadVideoFileList(new ArrayList<>(Arrays.asList(video)), null, third);
        third.await();
        assertTrue(third.completed.get(0).uploadResult);
        assertTrue(third.completed.get(0).remoteFilePath.endsWith(".mp4"));
        // The video must be stored byte for byte as it was written locally.
        assertArrayEquals(Files.readAllBytes(new File(video.filePath).toPath()), UploadRoutes.file(third.completed.get(0).remoteFileName));
    }
}
