package com.lantalio.atom.meglive.facelib.liveness;

import android.util.Base64;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The face picture of each finished liveness check, by token. The result JSON names this class
 * and method ("faceDataClazz") for the page to fetch it.
 */
public class FaceDataStore {
    private static final FaceDataStore INSTANCE = new FaceDataStore();
    private final Map<String, byte[]> frames = new ConcurrentHashMap<>();

    public static FaceDataStore getInstance() {
        return INSTANCE;
    }

    /** A check started without a token keeps no picture. */
    void put(String token, byte[] frame) {
        if (token != null) {
            frames.put(token, frame);
        }
    }

    public String getFaceData(String token) {
        byte[] frame = token == null ? null : frames.get(token);
        return frame == null ? "" : Base64.encodeToString(frame, Base64.NO_WRAP);
    }
}
