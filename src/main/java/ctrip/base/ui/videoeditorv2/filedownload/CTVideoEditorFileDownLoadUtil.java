/*
 * Static helpers that turn a download URL into on-disk file names and test or delete those files.
 * The final name is the lowercase hex MD5 of the URL inside the given directory, and the temporary
 * name adds the ".download" suffix, so the task and manager compute matching paths independently.
 * Computing a path also creates the directory if it is missing.
 */
package ctrip.base.ui.videoeditorv2.filedownload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.FileUtil;

import java.io.File;
import java.security.MessageDigest;

public class CTVideoEditorFileDownLoadUtil {
    public static final String DOWNLOADING_SUFFIX = ".download";
    public static transient ChangeQuickRedirect changeQuickRedirect;

    /**
     * Writes each byte as two lowercase hex digits, treating it as unsigned; a byte of -1 becomes
     * "ff", so a 16-byte MD5 digest yields 32 characters.
     */
    private static String bytesToHexString(byte[] src) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{src}, null, changeQuickRedirect, true, 42817, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuffer sb = new StringBuffer();
        for (byte b : src) {
            sb.append(String.format("%02x", Byte.valueOf(b)));
        }
        return sb.toString();
    }

    /**
     * Hashes the string's bytes in the platform default charset; any exception yields null instead
     * of being thrown.
     */
    private static String computeMD5(String noEncryptStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{noEncryptStr}, null, changeQuickRedirect, true, 42816, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return bytesToHexString(md5.digest(noEncryptStr.getBytes()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For directory "/a/b" the result is "/a/b/" followed by the 32-character URL hash; a
     * directory already ending in the separator gets no second one.
     */
    public static String getCompleteFilePath(String directoryPath, String fileUrl) {
        String suffix;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{directoryPath, fileUrl}, null, changeQuickRedirect, true, 42814, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(directoryPath);
        if (directoryPath != null && !directoryPath.endsWith(File.separator)) {
            suffix = File.separator;
        } else {
            suffix = "";
        }
        sb.append(suffix);
        sb.append(computeMD5(fileUrl));
        String completeFilePath = sb.toString();
        // Creating the directory here means callers can open the returned path for writing without
        // preparing the directory first.
        File filePath = new File(directoryPath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return completeFilePath;
    }

    /**
     * The temporary name is the final name plus ".download", so the task's rename only has to drop
     * the suffix.
     */
    public static String getTempFilePath(String directoryPath, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{directoryPath, url}, null, changeQuickRedirect, true, 42815, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getCompleteFilePath(directoryPath, url) + DOWNLOADING_SUFFIX;
    }

    public static void delFile(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 42818, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null path is ignored, and deletion errors are printed rather than thrown.
        if (filePath != null) {
            try {
                FileUtil.delFile(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only for a non-empty path to an existing file of length above zero; a null or empty
     * path and any exception give false.
     */
    public static boolean isFileNotEmpty(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 42819, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
