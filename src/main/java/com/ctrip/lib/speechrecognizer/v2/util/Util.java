package com.ctrip.lib.speechrecognizer.v2.util;

import android.os.Looper;

import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.SDKAuthType;
import com.ctrip.lib.speechrecognizer.v2.model.AudioTextResult;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * Reads a server answer: null unless it is a voice result. A finished sentence is added to the
     * saved text; the text to show is the saved text and the sentence so far.
     */
    public static AudioTextResult parseMessage(String msg, String saved) {
        try {
            JSONObject root = new JSONObject(msg);
            if (root.optInt("respCode") != 200 || !"voice".equals(root.optString("respType"))) {
                return null;
            }
            JSONObject result = root.optJSONObject("result");
            if (result == null) {
                return null;
            }
            String text = result.optString("result");
            String base = saved == null ? "" : saved;
            String current = base + text;
            return new AudioTextResult(result.optBoolean("sentenceEnd") ? current : base, result.optBoolean("sectionEnd"), current);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The speech server's URL with the user's authentication, as SRConfig gives it. */
    public static String getConnectUrl(SRConfig config) {
        if (config != null && config.getAuthType() == SDKAuthType.TRIPPAL_SECRET) {
            return CommonUtils.getWSUrl() + "?auth_type=TRIPPAL_SECRET&auth=" + config.getAuth();
        }
        return CommonUtils.getWSUrl() + "?uid=" + (config == null ? "" : config.getUid()) + "&auth=" + (config == null ? "" : config.getAuth());
    }

    /** Loudness in dB of 16-bit little-endian samples (0 for silence). */
    public static double calculateVolume(byte[] pcm) {
        long sum = 0;
        int samples = pcm.length / 2;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (long) s * s;
        }
        double mean = samples == 0 ? 0 : sum / (double) samples;
        return mean <= 1 ? 0 : 10 * Math.log10(mean);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
