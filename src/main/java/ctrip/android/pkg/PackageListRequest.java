/*
 * Fetches a package list with a 15-second timeout and hands the parsed models, or an error, to the
 * listener. A network failure, a non-success HTTP status or data that won't parse gives a null
 * list with an error message. A parsed list is always passed on, with an error added only when it
 * is empty. Parsing accepts either a bare array or an object holding the array under "packages".
 */
package ctrip.android.pkg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;

/**
 * Asks a package server for a list of packages: a JSON array (or an object whose "packages" is
 * one) of {productName, productCode, pkgId, pkgURL, packageType}.
 */
public class PackageListRequest {

    public static void getPreviewPackageModelByURL(String url, final PackageRequestListener listener) {
        CtripHTTPClientV2.getInstance().asyncGetWithTimeout(url, null, new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure failure) {
                listener.onPackageRequestCallback(null, new Error("预览包请求失败: " + failure.getException()));
            }

            @Override
            public void onResponse(CtripHttpResponse response) throws IOException {
                if (!response.getResponse().isSuccessful()) {
                    listener.onPackageRequestCallback(null, new Error("预览包请求失败: HTTP " + response.getResponse().code()));
                    return;
                }
                ArrayList<PackageModel> packages;
                try {
                    // Any runtime failure while parsing, such as text that is neither an array nor
                    // an object, becomes the data-error message.
                    packages = parse(response.getResponseString());
                } catch (RuntimeException e) {
                    listener.onPackageRequestCallback(null, new Error("预览包数据错误"));
                    return;
                }
                // An empty list is still passed, together with an error.
                listener.onPackageRequestCallback(packages, packages.isEmpty() ? new Error("没有可预览的包") : null);
            }
        }, 15000);
    }

    static ArrayList<PackageModel> parse(String text) {
        Object json = JSON.parse(text);
        JSONArray list = json instanceof JSONArray ? (JSONArray) json : ((JSONObject) json).getJSONArray("packages");
        ArrayList<PackageModel> packages = new ArrayList<>();
        // An object without a "packages" array yields an empty list, not a failure.
        if (list == null) {
            return packages;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            PackageModel model = new PackageModel();
            model.productName = item.getString("productName");
            model.productCode = item.getString("productCode");
            model.pkgURL = item.getString("pkgURL");
            model.packageType = item.getString("packageType");
            // pkgId is read as a string, and any field the item lacks stays null.
            model.setPkgId(item.getString("pkgId"));
            packages.add(model);
        }
        return packages;
    }
}
