/*
 * Uploads one picture to CorpEngine's noteUploadUrl as a multipart field "file" typed image/jpeg,
 * asynchronously through the shared OkHttp client. The callback gets onFailure for a missing file
 * or url, a url OkHttp rejects, a network error, a non-2xx answer, a bad body or one without an
 * "images" array; otherwise onSuccess with one bean per array entry, on OkHttp's callback thread.
 */
package com.ctrip.ct.imageloader.imagepicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.imageloader.imagepicker.event.ImageUploadCallback;
import com.ctrip.ct.imageloader.imagepicker.model.ImageUploadBean;
import com.ctrip.ct.model.http.HttpApis;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ctrip.android.http.CtripHTTPClientV2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture as multipart "file" to the upload url the page named (CorpEngine's
 * noteUploadUrl). The server answers {"images":[{"url":...}]}.
 */
public class ImageUploadUtil {

    public static void uploadMultiPartForSingleImage(File file, final ImageUploadCallback callback) {
        String url = CorpEngine.getInstance().noteUploadUrl;
        // isFile also rules out a path that does not exist or is a directory.
        if (file == null || !file.isFile() || url == null || url.isEmpty()) {
            callback.onFailure();
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request;
        // Request.Builder.url throws IllegalArgumentException for a url it cannot parse, e.g. one
        // without an http or https scheme; that is reported as a failure instead of crashing.
        try {
            request = new Request.Builder().url(url).headers(HttpApis.createHeaders(url)).post(body).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure();
            return;
        }
        CtripHTTPClientV2.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<ImageUploadBean> images = new ArrayList<>();
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onFailure();
                        return;
                    }
                    JSONObject json = JSON.parseObject(response.body().string());
                    JSONArray array = json == null ? null : json.getJSONArray("images");
                    if (array == null) {
                        callback.onFailure();
                        return;
                    }
                    for (int i = 0; i < array.size(); i++) {
                        // An entry without "url" still adds a bean whose url is null.
                        images.add(new ImageUploadBean(array.getJSONObject(i).getString("url")));
                    }
                } catch (Exception e) {
                    callback.onFailure();
                    return;
                } finally {
                    // Closes the response on every path, including the early returns and the
                    // exception.
                    response.close();
                }
                // Called outside the try, so an exception thrown by onSuccess is not turned into
                // an onFailure call.
                callback.onSuccess(images);
            }
        });
    }
}
