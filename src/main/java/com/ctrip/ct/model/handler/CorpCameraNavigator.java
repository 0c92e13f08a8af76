/*
 * Handles a web page's image request by taking a photo or picking one from the album, then
 * answering with either an uploaded image URL or an inline base64 JPEG. Control runs from execute,
 * which asks for permissions, through onPermissionResult, parseData, dispatchCamera and
 * doDispatch, which starts the camera or the album. Both pickers feed imagePickerCallback, which
 * decodes the file, resizes it if asked and hands the bitmap to compressImage for the final
 * finishHandler call. One shared instance holds the per-request state (options, size, stream, temp
 * path, loading view), so each step reads fields an earlier step set. Every method first offers
 * its call to PatchProxy and, when the result isSupported, returns that result instead of running
 * its own body.
 */
package com.ctrip.ct.model.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.R;
import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.corpfoundation.utils.IOUtils;
import com.ctrip.ct.corpfoundation.utils.JsonUtils;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.imageloader.imagepicker.ImageUploadUtil;
import com.ctrip.ct.imageloader.imagepicker.event.ImageUploadCallback;
import com.ctrip.ct.imageloader.imagepicker.model.ImageUploadBean;
import com.ctrip.ct.leoma.Leoma;
import com.ctrip.ct.leoma.MessageHandler;
import com.ctrip.ct.leoma.ResponseStatusCode;
import com.ctrip.ct.model.component.ImagePicker;
import com.ctrip.ct.model.dto.CameraOption;
import com.ctrip.ct.model.http.extension.HttpUtils;
import com.ctrip.ct.model.protocol.IWebFragmentListener;
import com.ctrip.ct.model.protocol.ImagePickerCallback;
import com.ctrip.ct.permission.PermissionUtil;
import com.ctrip.ct.ui.widget.CTLoadingView;
import com.ctrip.ct.util.DeviceUtils;
import com.ctrip.ct.util.ImagePicUtil;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.common.CorpConfig;
import ctrip.foundation.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class CorpCameraNavigator extends MessageHandler {
    /**
     * Read by each method of the outer class in its PatchProxy check; each inner callback declares
     * its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The shared instance; in this class only genInstance assigns it.
     */
    public static CorpCameraNavigator instance;
    /**
     * Set by parseData to temp.jpg under FileUtil.FOLDER, so each upload writes over the same
     * file.
     */
    private String corpFilePath;
    /**
     * Created on the UI thread by initLoadingView; the show and hide helpers skip the call while
     * it is still null.
     */
    private CTLoadingView loadingView;
    /**
     * Receives the result of both sources: ImagePicker reports camera results to it directly, and
     * doDispatch's album callback forwards to it. Cancel maps to a Cancel response and failure
     * maps to Fail.
     */
    private ImagePickerCallback imagePickerCallback = new ImagePickerCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPickCancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3648, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            finishHandler(ResponseStatusCode.Cancel, null);
        }

        @Override
        public void onPickFailed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3649, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            finishHandler(ResponseStatusCode.Fail, null);
        }

        @Override
        public void onPickSuccess(ArrayList<ImagePicker.ImageInfo> arrayList) {
            if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 3647, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                return;
            }
            Bitmap bitmapFromFile;
            // Only the first image in the list is used, and its path must still exist on disk.
            if (!IOUtils.isListEmpty(arrayList)) {
                File file = new File(arrayList.get(0).originImagePath);
                if (file.exists()) {
                    bitmapFromFile = getBitmapFromFile(file);
                    // Null covers both a file that cannot be decoded and an OutOfMemoryError
                    // caught in getBitmapFromFile.
                    if (bitmapFromFile == null) {
                        finishHandler(ResponseStatusCode.Fail, null);
                        return;
                    }
                    // Both fields at 0 means the request had no size, so the sampled bitmap is
                    // used as decoded; with one side set, resizeImage keeps the other side as it
                    // is.
                    if (width != 0 || height != 0) {
                        bitmapFromFile = resizeImage(bitmapFromFile, width, height);
                    }
                    compressImage(bitmapFromFile);
                } else {
                    finishHandler(ResponseStatusCode.Fail, null);
                }
            }
        }
    };
    private int height;
    /**
     * Stream of the request in progress; dispatchCamera flushes and closes the previous one before
     * storing a new one.
     */
    private PipedOutputStream requestPip = null;
    /**
     * Size object of the current request, or null when it had none; dispatchCamera reads width and
     * height from it.
     */
    private JSONObject sizeObject;
    private JSONObject thirdPartyExtraObject;
    private int width;
    /**
     * Options of the current request; doDispatch substitutes a default CameraOption if this is
     * still null.
     */
    private CameraOption option = null;
    private ImagePicker imagePicker = new ImagePicker();

    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3641, new Class[0], Void.TYPE).isSupported || this.loadingView == null) {
            return;
        }
        this.loadingView.updateLoading(true, true);
    }

    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3640, new Class[0], Void.TYPE).isSupported || this.loadingView == null) {
            return;
        }
        this.loadingView.updateLoading(false, true);
    }

    /**
     * Private, so instances come only from genInstance.
     */
    private CorpCameraNavigator() {
    }

    /**
     * Sends the final answer for a picked bitmap. JPEG encoding uses the request's quality, and
     * the answer is either an uploaded URL or inline data.
     */
    private void compressImage(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 3637, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Shown before the slow encode and upload; the upload callbacks, the write failure and
            // the inline path each post a matching hide.
            ThreadUtils.runOnUIThread(() -> showLoading());
            if (!TextUtils.isEmpty(this.option.getUpload())) {
                // Write the image to a temporary file and upload it to the configured address
                File file = new File(this.corpFilePath);
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, this.option.getQuality(), stream);
                    // Pushes the JPEG bytes to the file before the upload call reads it; the
                    // stream itself closes only when this try block ends.
                    stream.flush();
                    String upload = this.option.getUpload();
                    // A value not starting with http is joined to the home location through
                    // HttpUtils.concatAPItoDomain. Any value starting with http, which includes
                    // https, is kept as given.
                    if (!upload.startsWith("http") && !upload.startsWith("https")) {
                        // The resolved address goes on the CorpEngine instance rather than being
                        // passed to the upload call below.
                        CorpEngine.getInstance().noteUploadUrl = HttpUtils.concatAPItoDomain(upload,
                                CorpEngine.homeLocation().toString());
                    } else {
                        CorpEngine.getInstance().noteUploadUrl = upload;
                    }
                    // The request is answered from these callbacks, not by compressImage itself.
                    ImageUploadUtil.uploadMultiPartForSingleImage(file, new ImageUploadCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        private void hideLoadingAfterFailure() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3653, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (CorpCameraNavigator.this.loadingView != null) {
                                CorpCameraNavigator.this.loadingView.updateLoading(false, true);
                            }
                        }

                        private void hideLoadingAfterSuccess() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3652, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (CorpCameraNavigator.this.loadingView != null) {
                                CorpCameraNavigator.this.loadingView.updateLoading(false, true);
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3650, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // Only the hide is posted to the UI thread; finishHandler runs on
                            // whatever thread delivers the callback.
                            ThreadUtils.runOnUIThread(() -> hideLoadingAfterFailure());
                            CorpCameraNavigator.this.finishHandler(ResponseStatusCode.Fail, null);
                        }

                        @Override
                        public void onSuccess(@NotNull List<ImageUploadBean> list) {
                            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 3651, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ThreadUtils.runOnUIThread(() -> hideLoadingAfterSuccess());
                            // An empty result list counts as a failure; otherwise only the first
                            // returned URL is sent to the page.
                            if (list.isEmpty()) {
                                CorpCameraNavigator.this.finishHandler(ResponseStatusCode.Fail, null);
                            } else {
                                CorpCameraNavigator.this.finishHandler(ResponseStatusCode.Success, list.get(0).getUrl());
                            }
                            // Unregisters the NativeScene.image_picker handler from Leoma once the
                            // upload has produced a result list.
                            Leoma.getInstance().removeHandlerFromMap("NativeScene.image_picker");
                        }
                    });
                } catch (IOException e) {
                    // A write failure ends the request with Fail
                    ThreadUtils.runOnUIThread(() -> hideLoading());
                    finishHandler(ResponseStatusCode.Fail, null);
                }
            } else {
                // No upload address: return the image inline as a base64 data URL
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, this.option.getQuality(), stream);
                    stream.flush();
                    byte[] bytes = stream.toByteArray();
                    // As on the upload path, the NativeScene.image_picker handler is unregistered
                    // once the image data is ready.
                    Leoma.getInstance().removeHandlerFromMap("NativeScene.image_picker");
                    // Flag 0 is Base64.DEFAULT, and the prefix makes the answer a data URL the
                    // page can use directly as an image source.
                    finishHandler(ResponseStatusCode.Success, "data:image/jpeg;base64," + Base64.encodeToString(bytes, 0));
                    ThreadUtils.runOnUIThread(() -> hideLoading());
                } catch (IOException e) {
                    // Write failures are ignored here
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThreadUtils.runOnUIThread(() -> hideLoading());
            finishHandler(ResponseStatusCode.Fail, null);
        }
    }

    /**
     * Binds a new request to the shared instance, then starts the picker. Exceptions, such as a
     * non-integer width in the size object, are printed, and no picker starts.
     */
    private void dispatchCamera(CameraOption cameraOption, PipedOutputStream pipedOutputStream) {
        if (!PatchProxy.proxy(new Object[]{cameraOption, pipedOutputStream}, this, changeQuickRedirect, false, 3635, new Class[]{CameraOption.class, PipedOutputStream.class}, Void.TYPE).isSupported) {
            try {
                // A stream left from an earlier request is flushed and closed before the new one
                // replaces it.
                if (this.requestPip != null) {
                    this.requestPip.flush();
                    this.requestPip.close();
                }
                this.option = cameraOption;
                this.requestPip = pipedOutputStream;
                // The width and height fields belong to the singleton and are reset here. A
                // key that is absent leaves that side at 0, so it is not resized.
                this.width = 0;
                this.height = 0;
                if (this.sizeObject != null) {
                    if (this.sizeObject.has("width")) {
                        this.width = this.sizeObject.getInt("width");
                    }
                    if (this.sizeObject.has("height")) {
                        this.height = this.sizeObject.getInt("height");
                    }
                    // Copied onto the option so getBitmapFromFile computes its sample size from
                    // the same target that resizeImage later uses.
                    cameraOption.setWidth(this.width);
                    cameraOption.setHeight(this.height);
                }
                doDispatch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes by source: 1 opens the camera and 0 or 2 open the album. Any other value returns
     * without a response, but parseData has already mapped out-of-range values to 0.
     */
    private void doDispatch() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3636, new Class[0], Void.TYPE).isSupported) {
            if (this.option == null) {
                this.option = new CameraOption();
            }
            int source = this.option.getSource();
            if (source != 0) {
                if (source == 1) {
                    // Checked again after parseData's check; a disabled camera here gives Deny
                    // rather than an Error response.
                    if (DeviceUtils.isCameraEnabled(CorpConfig.appContext)) {
                        this.imagePicker.startMediaEngine(this.option, this.imagePickerCallback);
                    } else {
                        finishHandler(ResponseStatusCode.Deny, null);
                    }
                    return;
                } else if (source != 2) {
                    return;
                }
            }
            // The album needs readable storage; otherwise the request is answered with Deny.
            if (DeviceUtils.isSDCardReadable()) {
                // The album callback wraps its single path in the ImageInfo list that
                // imagePickerCallback expects, so camera and album results share one decode and
                // answer path.
                ImagePicUtil.openAlbum(1, this.option.isAllowEdit(), new ImagePicUtil.UploadSingleImagesCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(String str) {
                        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3645, new Class[]{String.class}, Void.TYPE).isSupported) {
                            ArrayList<ImagePicker.ImageInfo> arrayList = new ArrayList<>();
                            ImagePicker.ImageInfo imageInfo = new ImagePicker.ImageInfo();
                            imageInfo.originImagePath = str;
                            arrayList.add(imageInfo);
                            CorpCameraNavigator.this.imagePickerCallback.onPickSuccess(arrayList);
                        }
                    }

                    @Override
                    public void imageSelectedCancel() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3646, new Class[0], Void.TYPE).isSupported) {
                            CorpCameraNavigator.this.imagePickerCallback.onPickCancel();
                        }
                    }
                });
            } else {
                finishHandler(ResponseStatusCode.Deny, null);
            }
        }
    }

    private void onPermissionResult(boolean granted, List<String> permissions) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(granted ? (byte) 1 : (byte) 0), permissions}, this, changeQuickRedirect, false, 3643, new Class[]{Boolean.TYPE, List.class}, Void.TYPE).isSupported) {
            if (granted) {
                parseData();
            } else {
                finishHandler(ResponseStatusCode.Deny, null);
            }
        }
    }

    /**
     * Attaches the loading view to the content view of whichever activity is current when it runs;
     * parseData posts it to the UI thread because it builds a view.
     */
    private void initLoadingView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3642, new Class[0], Void.TYPE).isSupported) {
            this.loadingView = new CTLoadingView((ViewGroup) CorpEngine.currentActivity().getWindow().getDecorView().findViewById(android.R.id.content), CorpEngine.currentActivity(), null);
        }
    }

    /**
     * The instance is created lazily on first call and then reused, so the per-request fields
     * persist between requests, except the width and height that each request resets.
     */
    public static CorpCameraNavigator genInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3632, new Class[0], CorpCameraNavigator.class);
        if (result.isSupported) {
            return (CorpCameraNavigator) result.result;
        }
        if (instance == null) {
            instance = new CorpCameraNavigator();
        }
        return instance;
    }

    /**
     * Reads the request data twice: once through JsonUtils into a CameraOption, and once as a
     * JSONObject to pull out size and thirdPartyExtraData. Both are reset to null when absent, so
     * an earlier request's values do not carry over.
     */
    private void parseData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3634, new Class[0], Void.TYPE).isSupported) {
            ThreadUtils.runOnUIThread(() -> initLoadingView());
            String toJson = JsonUtils.toJson(this.interactionData.getData());
            CameraOption cameraOption = JsonUtils.fromJson(toJson, CameraOption.class);
            try {
                JSONObject jsonObject = new JSONObject(toJson);
                if (jsonObject.has("size")) {
                    this.sizeObject = jsonObject.getJSONObject("size");
                } else {
                    this.sizeObject = null;
                }
                if (jsonObject.has("thirdPartyExtraData")) {
                    this.thirdPartyExtraObject = jsonObject.getJSONObject("thirdPartyExtraData");
                } else {
                    this.thirdPartyExtraObject = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: a source of 5 or -1 becomes 0 and so goes to the album.
            if (cameraOption.getSource() < 0 || cameraOption.getSource() > 2) {
                cameraOption.setSource(0);
            }
            // Camera requests fail early with errorType 100 when the camera is off; album requests
            // (source 0 or 2) need mounted storage and otherwise fail with errorType 101.
            if (cameraOption.getSource() == 1 && !DeviceUtils.isCameraEnabled(CorpConfig.appContext)) {
                JsonObject errorObject = new JsonObject();
                errorObject.addProperty("errorType", Integer.valueOf(100));
                finishHandler(ResponseStatusCode.Error, errorObject);
                return;
            }
            if (cameraOption.getSource() != 1 && !DeviceUtils.isSDCardMounted()) {
                JsonObject errorObject = new JsonObject();
                errorObject.addProperty("errorType", Integer.valueOf(101));
                finishHandler(ResponseStatusCode.Error, errorObject);
                return;
            }
            this.corpFilePath = FileUtil.FOLDER + File.separator + "temp.jpg";
            // The handler's own outStream for this request; dispatchCamera stores it as
            // requestPip.
            dispatchCamera(cameraOption, this.outStream);
        }
    }

    @Override
    public Object execute() throws UnsupportedEncodingException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3633, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        super.execute();
        PermissionUtil.requestPermissions((FragmentActivity) CorpEngine.currentActivity(), 65, Integer.valueOf(66),
                (z, list) -> onPermissionResult(z, list));
        return null;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and
     * outHeight, and the second decodes pixels with a sample size taken from the option's target
     * width and height.
     */
    public Bitmap getBitmapFromFile(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 3638, new Class[]{File.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        try {
            if (file == null || !file.exists()) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Example: a 4000x3000 photo with target width 1000 and no height gives widthRatio 4
            // and heightRatio 1. Since 4 is larger and at least 1, inSampleSize is 4, and the
            // decoded bitmap is 1000x750.
            if (this.option.getWidth() > 0 || this.option.getHeight() > 0) {
                int widthRatio = this.option.getWidth() <= 0 ? 1 : options.outWidth / this.option.getWidth();
                int heightRatio = this.option.getHeight() <= 0 ? 1 : options.outHeight / this.option.getHeight();
                options.inSampleSize = (widthRatio > heightRatio ? widthRatio >= 1 : heightRatio >= 1) ? widthRatio : 1;
            }
            return BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e) {
            Activity currentActivity = CorpEngine.currentActivity();
            if (!(currentActivity instanceof BaseCorpActivity)) {
                return null;
            }
            IWebFragmentListener currentWV = ((BaseCorpActivity) currentActivity).currentWV();
            if (currentWV == null) {
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("fw.Toast(\"");
            stringBuilder.append(currentActivity.getResources().getString(R.string.oom_notice));
            stringBuilder.append("\")");
            currentWV.executeJS(stringBuilder.toString(), null);
            return null;
        }
    }

    /**
     * Scales to the exact target sides with a Matrix, with 0 meaning keep that side; it runs after
     * getBitmapFromFile's coarse sampling to reach the requested size.
     */
    public Bitmap resizeImage(Bitmap bitmap, int targetWidth, int targetHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, Integer.valueOf(targetWidth), Integer.valueOf(targetHeight)}, this, changeQuickRedirect, false, 3639, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleX = (float) targetWidth;
        if (targetWidth == 0) {
            scaleX = (float) width;
        }
        // Each factor is the target divided by the current side, and a zero target gives 1. A
        // 2000x1000 bitmap with targetWidth=500 and targetHeight=0 gets factors 0.25 and 1.0, so
        // it becomes 500x1000 and the aspect ratio is not kept.
        scaleX /= (float) width;
        float scaleY = (float) targetHeight;
        if (targetHeight == 0) {
            scaleY = (float) height;
        }
        scaleY /= (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Filtering is on, so scaled pixels are smoothed; the whole source rectangle is used, so
        // only the matrix changes the size.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
