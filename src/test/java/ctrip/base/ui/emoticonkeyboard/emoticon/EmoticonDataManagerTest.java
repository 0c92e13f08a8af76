/*
 * Checks that EmoticonDataManager downloads and unpacks an emoticon package offered with a newer
 * version, and that a repeat offer of the same version does not download again. A local HttpServer
 * serves an in-memory zip and counts requests. The test then polls the main looper until
 * EmoticonConfig reports the unpack succeeded, and inspects the package directory.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ctrip.foundation.FoundationContextHolder;

@RunWith(RobolectricTestRunner.class)
public class EmoticonDataManagerTest {

    /**
     * Created per test and stopped in tearDown, so its port is freed even when an assertion fails.
     */
    private HttpServer packageHost;

    @After
    public void tearDown() {
        if (packageHost != null) {
            packageHost.stop(0);
        }
    }

    /**
     * Builds the package in memory: a stickers JSON naming one emoticon, [smile], and the image
     * file that entry refers to under emoji/.
     */
    private static byte[] emoticonZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("ct_emoji_all_stickers.json"));
            zip.write("[{\"emoticons\":[{\"code\":\"[smile]\",\"img\":\"smile.png\"}]}]".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("emoji/smile.png"));
            zip.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * Polls up to 200 rounds of a 50 ms looper idle plus a 20 ms sleep, about 14 seconds in all.
     * It returns quietly on timeout and leaves failure to the assertions that follow.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** A newer package named by the mobile config is downloaded and unpacked once; the same version does not download again. */
    @Test
    public void newerPackageIsDownloadedAndUnpackedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        // Clearing the singleton keeps state from earlier tests in the same process out of this
        // one.
        EmoticonManager.instance = null;
        byte[] zip = emoticonZip();
        AtomicInteger downloads = new AtomicInteger();
        // Port 0 lets the system pick a free port on the loopback address. The real port is read
        // back into the URL below.
        packageHost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        packageHost.createContext("/emoticon_v2.zip", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        packageHost.start();
        String packageUrl = "http://127.0.0.1:" + packageHost.getAddress().getPort() + "/emoticon_v2.zip";
        // What the mobile config's CTEmoticonPackageConfig names (the config fetch itself is MobileConfigTest's).
        EmoticonConfig.Config offered = com.alibaba.fastjson.JSON.parseObject(
                "{\"downloadUrl\":\"" + packageUrl + "\",\"version\":2}", EmoticonConfig.Config.class);

        EmoticonDataManager.updateEmoticonPackage(offered);
        waitFor(() -> EmoticonConfig.getCurrentConfig().isZipSuccess);

        EmoticonConfig.Config config = EmoticonConfig.getCurrentConfig();
        assertTrue(config.isZipSuccess);
        assertEquals(2, config.version);
        File dir = EmoticonDataManager.getEmoticonPackageDir();
        assertTrue(new File(dir, "ct_emoji_all_stickers.json").isFile());
        assertTrue(new File(dir, "emoji/smile.png").isFile());
        // Exactly one request reached the host for the first update.
        assertEquals(1, downloads.get());

        EmoticonDataManager.updateEmoticonPackage(com.alibaba.fastjson.JSON.parseObject(
                "{\"downloadUrl\":\"" + packageUrl + "\",\"version\":2}", EmoticonConfig.Config.class));
        // Gives a second download, if one were started, time to reach the host. The count must
        // stay at one.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, downloads.get());
    }
}
