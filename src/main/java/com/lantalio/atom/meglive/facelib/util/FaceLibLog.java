package com.lantalio.atom.meglive.facelib.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/** Log of the liveness flow's events, grouped by token. */
public class FaceLibLog {
    public static void log(Context context, String token, String event, String... extra) {
        Log.i("FaceLib", event + " token=" + token + (extra.length == 0 ? "" : " " + TextUtils.join(",", extra)));
    }
}
