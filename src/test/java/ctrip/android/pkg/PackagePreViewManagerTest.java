/*
 * Runs the package preview path against two local servers: StubServer for the preview-data,
 * package-list and download-report calls, and a JDK HttpServer on a free loopback port that serves
 * the zip files. A preview link is resolved to a package URL, and the zip is downloaded and
 * unpacked into the hybrid module directory. The monitorDownload report is then decoded to check
 * the package id. A later package-list update offers a truncated zip, which must be reported while
 * package 7 stays in use. stop clears the base URL override, restores an empty package list and
 * stops the zip server.
 */
package ctrip.android.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.FoundationContextHolder;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PackagePreViewManagerTest {
    /**
     * Created inside the test; stop shuts it down only if a test started one.
     */
    private HttpServer zipServer;

    @After
    public void stop() {
        // Clears the HTTP client redirect this test sets.
        CTHTTPClient.setBaseURLOverride(null);
        // later tests get the stand-in's empty package list again
        StubServer.route("/restapi/soa2/11600/packageList.json", (path, query, body) -> "{\"packages\":[]}");
        if (zipServer != null) {
            zipServer.stop(0);
        }
    }

    /**
     * Builds in memory a zip with one entry of UTF-8 text; closing the stream in
     * try-with-resources finishes the archive before its bytes are taken.
     */
    private static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    @Test
    public void previewLinkDownloadsPackageAndReportsIt() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CTHTTPClient.setBaseURLOverride(StubServer.start());
        final byte[] pkg = zip("index.js", "hello");
        // Port 0 lets the system pick a free port, which is read back to build zipUrl.
        zipServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        zipServer.createContext("/rn_hello.zip", exchange -> {
            // Declares the exact content length so the client reads the whole archive.
            exchange.sendResponseHeaders(200, pkg.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(pkg);
            }
        });
        zipServer.start();
        final String zipUrl = "http://127.0.0.1:" + zipServer.getAddress().getPort() + "/rn_hello.zip";
        // Only platform 2 gets the package entry; any other platform gets an empty list.
        StubServer.route("/mcd/getMcdPublishPreviewData", (path, query, body) ->
                "2".equals(query.get("platform"))
                        ? "[{\"productName\":\"rn_hello\",\"pkgId\":\"7\",\"pkgURL\":\"" + zipUrl + "\"}]" : "[]");
        final String[] report = new String[1];
        // Keeps the report's body string for decoding below.
        StubServer.route("/restapi/soa2/11600/monitorDownload.json", (path, query, body) -> {
            report[0] = JSON.parseObject(body).getString("body");
            return "{}";
        });

        // A link whose path is not newMCD is refused.
        assertFalse(PackagePreViewManager.previewPacakge("trip-dev://wireless/other?_scanPlatform=ReactNative"));
        // The url parameter is encoded so its own query survives inside the link; StubServer
        // answers it through the base URL override.
        String link = "trip-dev://wireless/newMCD?_scanPlatform=ReactNative&url="
                + Uri.encode("https://mcd.app.example/mcd/getMcdPublishPreviewData?id=1");
        assertTrue(PackagePreViewManager.previewPacakge(link));

        File index = new File(PackageUtil.getHybridModuleDirectoryPath("rn_hello"), "index.js");
        // Download and report run off the main thread, so the loop idles the main looper every 20
        // ms, for up to 8 s, until both the report and the unpacked file exist.
        long end = System.currentTimeMillis() + 8000;
        while ((report[0] == null || !index.exists()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text joins the product name and the package id.
        assertTrue(ShadowToast.showedToast("预览下载成功: rn_hello - 7"));
        assertEquals("hello", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
        // Package 7 is now recorded as in use for rn_hello.
        assertEquals("7", PackageUtil.inUsePkgIdForProduct("rn_hello"));

        // The download report carries the package: Base64 of the gzip of a JSON list.
        byte[] gz = Base64.decode(report[0], Base64.NO_WRAP);
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                json.write(buf, 0, n);
            }
        }
        assertEquals("7", JSON.parseArray(json.toString("UTF-8")).getJSONObject(0).getString("pkgId"));

        // A newer package that arrives cut short fails, leaving the package in use in place.
        final byte[] broken = Arrays.copyOf(zip("index.js", "hello again"), 40);
        // A second context on the same server serves the broken archive.
        zipServer.createContext("/rn_hello_8.zip", exchange -> {
            exchange.sendResponseHeaders(200, broken.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(broken);
            }
        });
        // The package list now offers id 8 at the broken URL, which the newest-package check
        // downloads.
        StubServer.route("/restapi/soa2/11600/packageList.json", (path, query, body) ->
                "[{\"productName\":\"rn_hello\",\"pkgId\":\"8\",\"pkgURL\":\"" + zipUrl.replace(".zip", "_8.zip") + "\"}]");
        // Cleared so the loop below waits only for the report of this download.
        report[0] = null;
        PackageManager.requestAndDownloadNewestPackagesIfNeed();
        end = System.currentTimeMillis() + 8000;
        while (report[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the broken package's download was reported", report[0] != null);
        // The earlier index.js and the in-use id 7 remain after the failed update.
        assertEquals("hello", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
        assertEquals("7", PackageUtil.inUsePkgIdForProduct("rn_hello"));
    }
}
