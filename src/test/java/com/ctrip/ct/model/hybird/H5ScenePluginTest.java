/*
 * These tests call the handlers of the plugin the web view exposes as "H5ScenePlugin", passing
 * JSON strings the way a page would. They then read what the page's callback got from the last
 * JavaScript the web view evaluated. Each test opens the page in @Before, so it starts with a new
 * activity, web view and plugin. Helpers act for the user: pick answers the pending GET_CONTENT
 * request, deny refuses the pending permission request, and picture and png write red PNGs into
 * the app's files. Answers that come back after network work are awaited with waitFor.
 */
package com.ctrip.ct.model.hybird;

import static com.ctrip.ct.start.AppProcess.idle;
import static com.ctrip.ct.start.AppProcess.onBridgeThread;
import static com.ctrip.ct.start.AppProcess.openPage;
import static com.ctrip.ct.start.AppProcess.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.map.hotelmap.HotelLocationActivity;
import com.ctrip.ct.start.AppProcess;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ct.ui.widget.CTLoadingView;
import com.ctrip.ct.ui.widget.CorpPicExhibitionView;
import com.ctrip.ct.util.H5ImagePickerManager;
import com.ctrip.ct.ui.widget.CorpWebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import stubserver.UploadRoutes;

/** H5ScenePlugin's handlers, each called on a CorpWebView of the running app as a page calls it; the page's answer is read back. */
@Config(application = com.ctrip.ct.launch.MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class H5ScenePluginTest {
    private static final String PAGE = "https://corp.example/m/index.html#/expense";
    private WebViewActivity activity;
    private CorpWebView webView;
    /**
     * Fetched from the shadow's registered JavaScript interfaces under the page's name, so handler
     * calls reach the same object the page would.
     */
    private H5SceneParentPlugin scene;

    @Rule
    public final AppProcess.Run app = new AppProcess.Run(true);

    @Before
    public void openAPage() {
        activity = openPage(PAGE);
        webView = AppProcess.webView(activity);
        scene = (H5SceneParentPlugin) shadowOf(webView).getJavascriptInterface("H5ScenePlugin");
    }

    @Test
    public void aChosenFileReachesThePageAndItsUploadReachesTheServer() throws Exception {
        // With storage already granted, chooseFile starts the chooser at once; without the grant,
        // a permission request comes first, as the refusal test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scene.chooseFile("{\"callback\":\"onFile\",\"fileType\":\"pdf;docx\"}");
        File invoice = new File(activity.getFilesDir(), "invoice.pdf");
        Files.write(invoice.toPath(), "%PDF-1.4 invoice 42".getBytes(UTF_8));
        // The authority must be the app's FileProvider one, or getUriForFile cannot map a file
        // under getFilesDir.
        Intent chooser = pick(new Intent().setData(FileProvider.getUriForFile(activity, "com.ctrip.ct.erdos.fileprovider", invoice)));
        assertEquals(2, chooser.getStringArrayExtra(Intent.EXTRA_MIME_TYPES).length);
        // The answer is a JSON object; filePath is a path the test can read directly, and it holds
        // the same bytes as the chosen file.
        JSONObject chosen = JSON.parseObject(answer("onFile"));
        assertEquals("pdf", chosen.getString("fileType"));
        String path = chosen.getString("filePath");
        assertArrayEquals(Files.readAllBytes(invoice.toPath()), Files.readAllBytes(Paths.get(path)));

        // Scanner.next returns the first whitespace-delimited word of the gettoken response, which
        // is used as the token.
        String token = new Scanner(new URL(StubServer.baseUrl() + "/image/v1/api/gettoken?clientid=expense").openStream()).next();
        scene.uploadFile("{\"callback\":\"onUpload\",\"uploadUrl\":\"" + StubServer.baseUrl() + "/image/v1/api/upload?token=" + token
                + "\",\"fileType\":\"pdf\",\"uploadParams\":\"expenseId=7\",\"filePath\":\"" + path + "\"}");
        // The upload answers only after a network round trip, so the test polls rather than
        // reading once.
        waitFor(() -> answer("onUpload") != null);
        JSONObject uploaded = JSON.parseObject(answer("onUpload"));
        // The stub answers with a url ending in /f/<file_name>, and UploadRoutes.file returns the
        // body stored under that name.
        assertTrue(uploaded.getString("url").endsWith("/f/" + uploaded.getString("file_name")));
        String received = new String(UploadRoutes.file(uploaded.getString("file_name")), UTF_8);
        assertTrue(received, received.contains("%PDF-1.4 invoice 42") && received.contains("expenseId=7"));

        // A host that is not the app's gets the file without the app's cookie.
        CookieManager.getInstance().setCookie(CorpEngine.homeLocation().getUrl(), "cticket=T123");
        AtomicReference<String> cookie = new AtomicReference<>();
        // The route runs on the server's thread, so it records the header in an AtomicReference
        // for the test to read afterwards.
        StubServer.route("/elsewhere/upload", (p, q, b) -> {
            cookie.set(String.valueOf(StubServer.header("Cookie")));
            return "{}";
        });
        scene.uploadFile("{\"callback\":\"onElsewhere\",\"uploadUrl\":\"" + StubServer.baseUrl() + "/elsewhere/upload\",\"filePath\":\"" + path + "\"}");
        waitFor(() -> answer("onElsewhere") != null);
        // String.valueOf(null) is "null", so this means no Cookie header reached the route, even
        // though one was set for the home location.
        assertEquals("null", cookie.get());
    }

    @Test
    public void filesAnswerBadInputRefusedStorageAndAMissingFile() throws Exception {
        // Without uploadUrl the handler answers with the parameter-error message, and no deny is
        // needed, although storage is not granted yet.
        scene.uploadFile("{\"callback\":\"onBadInput\",\"filePath\":\"/sdcard/a.pdf\"}");
        assertEquals("传入参数错误", JSON.parseObject(answer("onBadInput")).getString("ErrMessage"));

        // A JSON prefix ending at "callback": so that each use appends its own callback name and
        // the closing brace.
        String missing = "{\"uploadUrl\":\"" + StubServer.baseUrl() + "/image/v1/api/upload\",\"filePath\":\"/sdcard/gone.pdf\",\"callback\":";
        scene.uploadFile(missing + "\"onRefused\"}");
        idle();
        // Storage is not granted in this test, so the pending activity is the permission request,
        // and refusing it gives the storage ErrMessage.
        deny();
        assertEquals("没有存储权限", JSON.parseObject(answer("onRefused")).getString("ErrMessage"));
        scene.chooseFile("{\"callback\":\"onNoFile\",\"fileType\":\"pdf\"}");
        idle();
        deny();
        // A refused chooseFile answers an empty JSON object rather than an error.
        assertEquals("{}", answer("onNoFile"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scene.uploadFile(missing + "\"onMissing\"}");
        JSONObject answer = JSON.parseObject(answer("onMissing"));
        // With permission, a path that does not exist answers Result false instead of an
        // ErrMessage.
        assertEquals(Boolean.FALSE, answer.getBoolean("Result"));

        // A file that was not chosen, such as the app's private data, is not uploaded.
        File secret = new File(activity.getFilesDir(), "secret.txt");
        Files.write(secret.toPath(), "secret".getBytes(UTF_8));
        // The file exists, yet the answer is the parameter error and not Result false, so
        // existence alone does not make a path uploadable.
        scene.uploadFile(missing.replace("/sdcard/gone.pdf", secret.getPath()) + "\"onPrivate\"}");
        assertEquals("传入参数错误", JSON.parseObject(answer("onPrivate")).getString("ErrMessage"));
    }

    @Test
    public void imagePickerAnswersEmptyWhenTheCameraIsRefusedAndAlbumPicturesReachThePage() throws Exception {
        scene.imagePicker("{\"callback\":\"onShot\",\"source\":1}");
        idle();
        deny();
        // The callback got an empty quoted string: "javascript:onShot('')" gives the argument
        // "''", and answer strips the quotes to "".
        assertEquals("", answer("onShot"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 40x20 picture with size 20x10 comes back as a JPEG data URL of exactly 20x10.
        scene.imagePicker("{\"callback\":\"onPick\",\"source\":0,\"size\":{\"width\":20,\"height\":10}}");
        idle();
        pick(new Intent().setData(picture("receipt.png", 40, 20)));
        waitFor(() -> answer("onPick") != null);
        Bitmap picked = decode(answer("onPick"));
        assertEquals(20, picked.getWidth());
        assertEquals(10, picked.getHeight());

        // Only a height asked: the width keeps the picture's shape.
        scene.imagePicker("{\"callback\":\"onTall\",\"source\":0,\"size\":{\"height\":30}}");
        idle();
        pick(new Intent().setData(picture("wide.png", 30, 15)));
        waitFor(() -> answer("onTall") != null);
        assertEquals(60, decode(answer("onTall")).getWidth());

        // A quality the encoder refuses answers empty and takes the spinner away.
        scene.imagePicker("{\"callback\":\"onBadQuality\",\"source\":0,\"quality\":200}");
        idle();
        pick(new Intent().setData(picture("odd.png", 8, 8)));
        waitFor(() -> answer("onBadQuality") != null);
        assertEquals("", answer("onBadQuality"));
        // loadingView is a private field of the picker singleton and is read by reflection, since
        // the test has no other handle on the spinner.
        CTLoadingView loading = ReflectionHelpers.getField(H5ImagePickerManager.getInstance(), "loadingView");
        assertFalse(loading.isShowing());

        // count 2 with upload "0" asks for several album pictures and answers them inline, not as
        // urls.
        scene.uploadMultipleImages("{\"callback\":\"onImages\",\"upload\":\"0\",\"count\":2}");
        idle();
        // Both picks arrive in ClipData, not in setData; the first item gets an empty label.
        ClipData two = ClipData.newRawUri("", picture("a.png", 30, 30));
        two.addItem(new ClipData.Item(picture("b.png", 16, 8)));
        Intent choice = new Intent();
        choice.setClipData(two);
        Intent album = pick(choice);
        assertTrue(album.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        JSONObject images = JSON.parseObject(answer("onImages"));
        assertEquals(2, images.getIntValue("count"));
        JSONArray data = images.getJSONArray("images");
        // Index 1 is b.png (16x8), so the answer keeps the order the user picked in.
        assertEquals(16, decode(data.getString(1)).getWidth());
    }

    @Test
    public void imagePickerUploadsThePictureWhereThePageSaysAndAnswersItsUrl() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // upload is a path, and the answered url starts with the stub server's base followed by
        // that path.
        scene.imagePicker("{\"callback\":\"onUploaded\",\"source\":0,\"upload\":\"/upload/image\"}");
        idle();
        pick(new Intent().setData(picture("ticket.png", 32, 16)));
        waitFor(() -> answer("onUploaded") != null);
        String url = answer("onUploaded");
        assertTrue(url, url.startsWith(StubServer.baseUrl() + "/upload/image/"));
        // No size was asked for, so the uploaded picture keeps its 32-pixel width.
        assertEquals(32, BitmapFactory.decodeStream(new URL(url).openStream()).getWidth());
    }

    @Test
    public void saveImageToPhotoAlbumSavesThePictureOrAnswersItWasNone() throws Exception {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The saved bytes should go to the row with id 1 under EXTERNAL_CONTENT_URI, so writes
        // there are captured in saved.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        String png = Base64.encodeToString(png(24, 12), Base64.NO_WRAP);
        scene.saveImageToPhotoAlbum("{\"callback\":\"onSaved\",\"imageData\":\"data:image/png;base64," + png + "\"}");
        assertEquals(1, JSON.parseObject(answer("onSaved")).getIntValue("isSuccess"));
        ContentValues row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The input was a PNG, but the stored row is typed image/jpeg.
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        Bitmap album = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertEquals(24, album.getWidth());

        // imageData that is not a data URL answers isSuccess 0.
        scene.saveImageToPhotoAlbum("{\"callback\":\"onNotSaved\",\"imageData\":\"bm90IGEgcGljdHVyZQ==\"}");
        assertEquals(0, JSON.parseObject(answer("onNotSaved")).getIntValue("isSuccess"));
    }

    @Test
    public void photoGalleryShowsThePicturesOverThePage() throws Exception {
        String pictures = "[\"" + StubServer.baseUrl() + "/sticker/a.png\",\"" + StubServer.baseUrl() + "/sticker/b.png\"]";
        // Run on the bridge thread, as a page's call would arrive; index 1 selects the second
        // picture, and offset gives the on-screen rectangle.
        onBridgeThread(() -> scene.photoGallery("{\"images\":" + pictures + ",\"index\":1,\"offset\":{\"left\":10,\"top\":20,\"width\":100,\"height\":50}}"));
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The gallery is expected to be the last child added to the content view, drawn over the
        // page.
        View top = content.getChildAt(content.getChildCount() - 1);
        assertTrue(top instanceof CorpPicExhibitionView);
        assertEquals(1, ((CorpPicExhibitionView) top).getIndex());
    }

    @Test
    public void mapShowsTheGivenPlaceAndIgnoresCoordinatesThatAreNoNumbers() {
        // Coordinates arrive as strings, and the map marker holds their parsed values to within
        // 1e-9.
        scene.map("{\"latitude\":\"31.2304\",\"longitude\":\"121.4737\",\"navigationType\":0,\"title\":\"Grand Hotel\"}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotelLocationActivity.class.getName(), opened.getComponent().getClassName());
        HotelLocationActivity map = Robolectric.buildActivity(HotelLocationActivity.class, opened).setup().get();
        assertEquals(31.2304, map.getMapView().getMarkers().get(0).getPosition().getLatitude(), 1e-9);
        assertEquals(121.4737, map.getMapView().getMarkers().get(0).getPosition().getLongitude(), 1e-9);

        scene.map("{\"latitude\":\"north\",\"longitude\":\"121.4737\"}");
        // getNextStartedActivity already took the first map intent, so null here means the second
        // call, with a non-numeric latitude, started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void remittanceInfoOpensNoScreenThatTheAppLacks() {
        scene.remittanceInfo();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Answers the pending pick (chooser or gallery) with the user's choice; returns the intent that was started. */
    private Intent pick(Intent choice) {
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, choice);
        idle();
        return started.intent;
    }

    private static byte[] png(int width, int height) {
        // Filled red so the PNG is valid and non-empty; PNG is lossless, so the quality of 100
        // does not change the result.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A PNG of that size in the app's files, as a content uri. */
    private Uri picture(String name, int width, int height) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), png(width, height));
        return FileProvider.getUriForFile(activity, "com.ctrip.ct.erdos.fileprovider", file);
    }

    private static Bitmap decode(String dataUrl) {
        // Every picture answer is expected as a JPEG data URL; flag 0 is Base64.DEFAULT for the
        // part after the comma.
        assertTrue(dataUrl, dataUrl.startsWith("data:image/jpeg;base64,"));
        byte[] bytes = Base64.decode(dataUrl.substring(dataUrl.indexOf(',') + 1), 0);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** What the page's callback was called with (quotes around a string taken off), or null when it was not the last call. */
    private String answer(String callback) {
        idle();
        // Only the last evaluated script is kept, so the answer must be read before another
        // callback runs, or this returns null.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String head = "javascript:" + callback + "(";
        if (js == null || !js.startsWith(head)) {
            return null;
        }
        // Strips the head and the final ")": "javascript:onFile({...})" gives "{...}".
        String arg = js.substring(head.length(), js.length() - 1);
        return arg.startsWith("'") ? arg.substring(1, arg.length() - 1) : arg;
    }

    /** Answers the pending permission request as the system does when the user refuses it. */
    private void deny() {
        // Takes the permission request the activity started and fills in PERMISSION_DENIED for
        // each permission it named.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] denied = new int[names.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Calls Activity's dispatchRequestPermissionsResult by reflection with the request's own
        // code, which delivers the refusal the way the system does.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied)));
        idle();
    }
}
