package ctrip.foundation.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

/**
 * Encoding of report bodies and signing of client requests. Stand-in for the native encoding
 * library: bodies are gzip-compressed, and a signature is the hex SHA-256 of the value, the
 * timestamp and the app's package name.
 */
public class EncodeUtil {

    private static Context appContext;

    public static void setInfo(boolean isDebug, Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static byte[] Encode(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    public String getSignClientKey(String value, long timestamp) {
        String packageName = appContext == null ? "" : appContext.getPackageName();
        String text = (value == null ? "" : value) + "|" + timestamp + "|" + packageName;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
