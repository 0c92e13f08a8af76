package ctrip.android.adlib.util;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdFileUtil {

    /** True for a path (or file: URI) of a file that exists on this device. */
    public static boolean isLocalFile(String path) {
        if (AdStringUtil.emptyOrNull(path)) {
            return false;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return path.startsWith("/") && new File(path).isFile();
    }

    /** The name a downloaded or cached copy of a URL is kept under: the URL's MD5 in hex. */
    public static String fileNameOf(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
