package com.ctrip.ct.corpfoundation.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        return gson.toJson(obj);
    }

    /** The text of an asset file, or "" when it can't be read. */
    public static String readJsonFile(Context context, String assetName) {
        return IOUtils.readStringFromAssets(context, assetName);
    }
}
