/*
 * Holds the recognizer's settings as static fields shared by the whole process, plus helpers for
 * ids, network checks, folders and the server URL. Values are set by the setters and read wherever
 * needed; the folder and network helpers need setContext first and return null or false without
 * it.
 */
package com.ctrip.lib.speechrecognizer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.UUID;

/** The recognizer's settings (from SRConfig and the server's config message) and helpers. */
public class CommonUtils {
    private static final String VERSION = "1.0.0";
    /** 8 kHz, 16-bit mono: 3200 bytes are 200 ms of audio. */
    private static final int DEFAULT_SEGMENT_SIZE = 3200;

    /**
     * Android context for system services and app folders; null until setContext.
     */
    private static Context context;
    private static boolean printLog;
    private static boolean saveLog;
    private static String bizType;
    private static String uid;
    private static String environment;
    private static String auth;
    private static SDKAuthType authType;
    /**
     * volatile, so a size set on one thread is seen by other threads that read it, such as
     * AudioRecordCache.push.
     */
    private static volatile int segmentBufferSize = DEFAULT_SEGMENT_SIZE;
    private static String wsUrl;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    static boolean isPrintLog() {
        return printLog;
    }

    public static void setIsPrintLog(boolean value) {
        printLog = value;
    }

    public static void setIsSaveLog(boolean value) {
        saveLog = value;
    }

    public static String getBizType() {
        return bizType;
    }

    public static void setBizType(String value) {
        bizType = value;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String value) {
        uid = value;
    }

    public static void setEnvironment(String value) {
        environment = value;
    }

    public static String getAuth() {
        return auth;
    }

    public static void setAuth(String value) {
        auth = value;
    }

    public static SDKAuthType getAuthType() {
        return authType;
    }

    public static void setAuthType(SDKAuthType value) {
        authType = value;
    }

    public static String getVERSION() {
        return VERSION;
    }

    /**
     * A new random UUID string on each call.
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /**
     * False without a context, without a connectivity service, or when no network is active and
     * connected.
     */
    public static boolean isNetworkAvailable() {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getLogFolder() {
        // Log files go under the app's files folder and PCM under its cache folder, each in a
        // speech subfolder; neither folder is created here.
        return context == null ? null : new File(context.getFilesDir(), "speech/log").getPath();
    }

    public static String getPCMCacheFolder() {
        return context == null ? null : new File(context.getCacheDir(), "speech/pcm").getPath();
    }

    public static int getSegmentBufferSize() {
        return segmentBufferSize;
    }

    public static void setSegmentBufferSize(int size) {
        segmentBufferSize = size;
    }

    /** Points the recognizer at another speech server (a test's or a stand-in's). */
    public static void setWSUrl(String url) {
        wsUrl = url;
    }

    /** The speech server of the environment ("FAT", "UAT" or production), unless one was set. */
    public static String getWSUrl() {
        // A URL set by setWSUrl wins over the environment.
        if (wsUrl != null) {
            return wsUrl;
        }
        // The environment is matched in any case, so "fat" gives the same host as "FAT",
        // lowercased into it; null or any other value gives production.
        if ("FAT".equalsIgnoreCase(environment) || "UAT".equalsIgnoreCase(environment)) {
            return "wss://speech-" + environment.toLowerCase() + ".invalid/asr/ws";
        }
        return "wss://speech.invalid/asr/ws";
    }
}
