/*
 * Stores each downloaded package model as JSON in key-value storage under its product name, and
 * reads it back, returning null when nothing is stored for that product.
 */
package ctrip.android.pkg;

import com.alibaba.fastjson.JSON;

import ctrip.foundation.storage.CTKVStorage;

/**
 * The downloaded package in use for each product, kept by product name.
 */
public class PackageDBUtil {
    private static final String DOMAIN = "CTHybridPackages";

    public static void saveDownloadedHybridPackageModel(PackageModel model) {
        // A later save for the same product replaces the earlier entry.
        CTKVStorage.getInstance().setString(DOMAIN, model.productName, JSON.toJSONString(model));
    }

    public static PackageModel getDownloadedHybridPackageModel(String productName) {
        String json = CTKVStorage.getInstance().getString(DOMAIN, productName, null);
        return json == null ? null : JSON.parseObject(json, PackageModel.class);
    }
}
