/*
 * Blocking HTTP helpers that must run off the Android main thread. sendPost sends a JSON body and
 * reads the reply; upload performs a GET and returns only the status. Both route the URL through
 * DebugUtil.toDebugServer, use 15-second connect and read timeouts, disconnect in finally, and
 * turn exceptions into a logged failure value instead of throwing. read drains a stream into a
 * UTF-8 string and closes it.
 */
package com.ctrip.ubt.mobile.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HttpURLConnection requests of the agent. Hosts go through the debug server setting.
 */
public class HttpDownUtil {

    /**
     * Runs on the caller's thread after the connection is closed, whether the request worked or
     * not.
     */
    public interface HttpPostFinishedListener {
        void onPostFinished(String body, int code, String msg);
    }

    /**
     * POSTs json and returns the reply body ("" on failure); the listener hears the body, the
     * status (-1 when no reply came) and the error text.
     */
    public static String sendPost(String url, String json, HttpPostFinishedListener listener) {
        String body = "";
        int code = -1;
        String msg = "";
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(DebugUtil.toDebugServer(url)).openConnection();
            http.setRequestMethod("POST");
            http.setConnectTimeout(15 * 1000);
            http.setReadTimeout(15 * 1000);
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // A status outside 200 to 299 leaves body as "" while code keeps the status. For
            // example, a 500 reply gives body "", code 500 and msg "".
            code = http.getResponseCode();
            if (code >= 200 && code < 300) {
                body = read(http.getInputStream());
            }
        } catch (Exception e) {
            // msg stays "" on success, and an exception without a message gives "null". If the
            // failure comes after getResponseCode, code still holds the status.
            msg = String.valueOf(e.getMessage());
            LogCatUtil.e("UBTMobileAgent-HttpDownUtil", "sendPost " + url, e);
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
        if (listener != null) {
            listener.onPostFinished(body, code, msg);
        }
        return body;
    }

    /**
     * GETs uri and returns the status code, -1 when no reply came.
     */
    public static int upload(String uri) {
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(DebugUtil.toDebugServer(uri)).openConnection();
            http.setConnectTimeout(15 * 1000);
            http.setReadTimeout(15 * 1000);
            int code = http.getResponseCode();
            // The reply is read and discarded. Statuses of 400 and above are read from
            // getErrorStream, which can return null, a case read handles.
            read(code < 400 ? http.getInputStream() : http.getErrorStream());
            return code;
        } catch (Exception e) {
            LogCatUtil.e("UBTMobileAgent-HttpDownUtil", "upload " + uri, e);
            return -1;
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
    }

    /**
     * Returns "" for a null stream. The bytes are decoded as UTF-8 once at the end, so a multibyte
     * character split across 4096-byte chunks stays intact.
     */
    static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
