/*
 * Checks that a music item is fetched from the local StubServer into the path derived from the
 * music download folder and its URL, and that the saved file holds the server's reply. It also
 * checks that a URL the server gives no body for leaves no complete file behind. The download
 * helper blocks on a latch until the manager's callback fires, so every assertion sees the
 * finished result of one request.
 */
package ctrip.base.ui.videoeditorv2.filedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ctrip.base.ui.videoeditorv2.acitons.music.MusicItemModel;
import ctrip.foundation.FoundationContextHolder;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CTVideoEditorFileDownLoadManagerTest {

    /**
     * Runs one download and waits for its callback. Index 0 of the returned array holds the model
     * passed back and index 1 the local path, which the failure case expects to be null.
     */
    private static Object[] download(MusicItemModel item) throws InterruptedException {
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        CTVideoEditorFileDownLoadManager.getInstance().addDownLoadTask(item, (model, path) -> {
            result[0] = model;
            result[1] = path;
            done.countDown();
        });
        // If the callback does not arrive within ten seconds, the test fails here instead of
        // reading an empty array.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void aMusicIsDownloadedOnceIntoItsFolderAndAFailedOneLeavesNothing() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        String base = StubServer.start();
        // Every music path gets "music:" plus that path as its body. Only a path ending in
        // missing.mp3 gets null from the handler, which is how the second case produces a failed
        // download.
        StubServer.route("/video-editor-test/music/", (path, query, body) -> path.endsWith("missing.mp3") ? null : "music:" + path);

        MusicItemModel item = new MusicItemModel();
        item.setId("m1");
        item.setUrl(base + "/video-editor-test/music/one.mp3");
        Object[] result = download(item);
        assertSame(item, result[0]);
        String path = (String) result[1];
        assertEquals(CTVideoEditorFileDownLoadUtil.getCompleteFilePath(CTVideoEditorFileDownLoadConst.MUSIC_DOWNLOAD_DIR_PATH, item.getUrl()), path);
        assertEquals("music:/video-editor-test/music/one.mp3", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // isCompleteFileExit returns the path only while the complete file is present, so a match
        // shows the download finished under the same derived name.
        assertEquals(path, CTVideoEditorFileDownLoadManager.getInstance().isCompleteFileExit(item.fetchDownLoadDirPath(), item.fetchDownLoadUrl()));

        MusicItemModel missing = new MusicItemModel();
        missing.setUrl(base + "/video-editor-test/music/missing.mp3");
        result = download(missing);
        assertNull(result[1]);
        // A failed download must not leave a complete file under the name derived from its URL.
        assertNull(CTVideoEditorFileDownLoadManager.getInstance().isCompleteFileExit(missing.fetchDownLoadDirPath(), missing.fetchDownLoadUrl()));
    }
}
