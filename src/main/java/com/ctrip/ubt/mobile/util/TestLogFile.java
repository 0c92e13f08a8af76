/*
 * File helpers rooted in external storage; paths are built as the storage root, a separator, a
 * caller-given directory, a separator and a file name. The root comes from the privacy-gated
 * wrapper in TestLogFile$_boostWeave. When that check denies access, the size methods report 0 and
 * the path-building methods produce a path that begins with the text "null". Writers first make
 * sure the directory chain exists through createFile, then open the file and either append to it
 * or truncate it. A 5 MB cap forces a fresh file once it is reached. Every method first lets the
 * Robust patch hook answer.
 */
package com.ctrip.ubt.mobile.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TestLogFile {
    /**
     * Size in bytes of the buffer used to copy an InputStream into a file.
     */
    private static int bufferd=1024;

    /**
     * Append cap: 5 * 1024 * 1024 = 5,242,880 bytes; a file at or above this size is overwritten
     * rather than appended to.
     */
    private static long FILE_MAX_LENTH = 5 * 1024 * 1024;

    public static ChangeQuickRedirect changeQuickRedirect;

    private TestLogFile() {
    }

    public static boolean createFile(String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 9259,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // An existing path, whether a file or a directory, counts as success and is left
        // untouched.
        if (TestLogFile.isFileExist(fileName)) {
            return true;
        }

        String externalStorageDirectory = String.valueOf(TestLogFile$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_os_EnvironmentHook_getExternalStorageDirectory());
        // The whole path is created as a directory chain with mkdirs; the writers pass their
        // directory argument here, never the file name.
        File f = new File(externalStorageDirectory + File.separator + fileName);
        // mkdirs returns false when any part of the chain cannot be created; a path that already
        // exists never reaches this point because of the check above.
        boolean isMkdirsSuccessful = f.mkdirs();
        if (isMkdirsSuccessful) {
            return true;
        } else {
            return false;
        }
    }

    public static int getFileSize(String path, String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, fileName}, null, changeQuickRedirect, true, 9258,
                new Class[]{String.class, String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int size = 0;
        try {
            // With a null root the path starts with the text "null" and usually does not exist, so
            // the size stays 0.
            File f = new File(String.valueOf(TestLogFile$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_os_EnvironmentHook_getExternalStorageDirectory()) + File.separator + path + File.separator + fileName);
            if (f.exists()) {
                // The long length is cast to int, so only files under 2,147,483,648 bytes report
                // their true size; larger lengths wrap.
                size = (int) f.length();
            }
        } catch (Throwable t) {
            // Errors are printed and the size stays 0, so a result of 0 can mean a missing,
            // unreadable or empty file.
            t.printStackTrace();
        }

        return size;
    }

    public static long getSDAllSizeKB() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9255, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // A null root from a denied privacy check reports 0 KB instead of failing.
        File path = TestLogFile$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_os_EnvironmentHook_getExternalStorageDirectory();
        if (path == null) {
            return 0;
        }
        // StatFs reads the filesystem that holds the external storage root; the int block size is
        // widened to long before multiplying, so the product of large counts stays in range.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long allBlocks = stat.getBlockCount();
        // Example: 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which divided by 1024
        // is 4,000,000 KB.
        return (allBlocks * blockSize) / 1024;
    }

    public static long getSDAvalibleSizeKB() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9256, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        File path = TestLogFile$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_os_EnvironmentHook_getExternalStorageDirectory();
        if (path == null) {
            return 0;
        }
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Counts only the blocks free for apps rather than all blocks; the KB arithmetic matches
        // getSDAllSizeKB.
        long availableBlocks = stat.getAvailableBlocks();
        return (availableBlocks * blockSize) / 1024;
    }

    public static String getUrlLastString(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 9263,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // split drops trailing empty pieces, so "a/b/c.txt" and "a/b/c.txt/" both give "c.txt"; a
        // string with no slash is returned whole, and a null url throws.
        String[] aa = url.split("/");
        return aa[aa.length - 1];
    }

    public static boolean isFileExist(String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 9257,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean ret = false;
        // When the privacy check is denied the root becomes the text "null", so the existence test
        // runs against a relative path that begins with null.
        String externalStorageDirectory = String.valueOf(TestLogFile$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_os_EnvironmentHook_getExternalStorageDirectory());
        File file = new File(externalStorageDirectory + File.separator + fileName);
        ret = file.exists();
        return ret;
    }

    public static boolean isSdcardAvailable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9254, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean ret;
        // Only MEDIA_MOUNTED counts; read-only mounts and every other state give false. This check
        // calls Environment directly, without the privacy wrapper.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    //读一个文件
    public static String readFile(String path, String fileName) {
        // Returns the file's lines, each ending in "\n"; returns an empty string when the name is
        // null or empty or the file is missing.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path, fileName}, null, changeQuickRedirect, true, 9264,
                new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder result = new StringBuilder();
        if (fileName == null || fileName.length() < 1) {
            return result.toString();
        }
        File file = new File(String.valueOf(TestLogFile$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_os_EnvironmentHook_getExternalStorageDirectory()) + File.separator + path + File.separator + fileName);
        if (!file.exists()) {
            return result.toString();
        }
        try {
            FileReader freader = new FileReader(file);
            BufferedReader buffReader = new BufferedReader(freader);
            String line;
            while ((line = buffReader.readLine()) != null) {
                // readLine strips "\n", "\r" and "\r\n", and one "\n" is added back per line, so
                // "a\r\nb" comes back as "a\nb\n".
                result.append(line + "\n");
            }

            buffReader.close();
            freader.close();
        } catch (Exception e) {
            // On a read error, the lines gathered so far are still returned.
            e.printStackTrace();
        }

        return result.toString();
    }

    public static File writeToSDCardFile(String path, String fileName, String data, boolean isTest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, fileName, data, new Byte(isTest ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, 9260,
                new Class[]{String.class, String.class, String.class, boolean.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Adds a line break to the data and passes an empty encoding so the default charset is
        // used; isTest becomes the append flag, so true appends one line per call until the 5 MB
        // cap is reached, and false replaces the file.
        return writeToSDCardFile(path, fileName, data + "\n", "", isTest);
    }

    public File writeToSDCardFromInput(String path, String fileName, InputStream input) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, fileName, input}, this, changeQuickRedirect, false,
                9262, new Class[]{String.class, String.class, InputStream.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File file = null;
        OutputStream output = null;
        try {
            if (!createFile(path)) {
                return null;
            }
            file = new File(String.valueOf(TestLogFile$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_os_EnvironmentHook_getExternalStorageDirectory())+File.separator+path+File.separator+fileName);

            output = new FileOutputStream(file);
            byte buffer[] = new byte[bufferd];
            int temp;
            while ((temp=input.read(buffer))!=-1) {
                output.write(buffer, 0, temp);
            }
            output.flush();

        } catch (Exception e) {
            Log.e("FileUtil", "" + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /***
     * @param path          目录
     * @param fileName      文件名
     * @param content       写入内容
     * @param encode        编码格式, 为空则使用默认编码
     * @param isForceAppend true时追加写入，但文件长度达到FILE_MAX_LENTH时覆盖旧文件；false时覆盖旧文件
     * @return 写入的文件，目录无法创建时为null
     */
    public static File writeToSDCardFile(String path, String fileName, String content, String encode, boolean isForceAppend) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, fileName, content, encode, new Byte(isForceAppend ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, 9261,
                new Class[]{String.class, String.class, String.class, String.class, boolean.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File file = null;
        OutputStream output = null;
        try {
            //1.判断目录，没有则创建
            if (!createFile(path)) {
                // Null is returned only here, when the directory chain cannot be created; later
                // failures still return the File object.
                return null;
            }
            //2.创建文件
            file = new File(String.valueOf(TestLogFile$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_os_EnvironmentHook_getExternalStorageDirectory()) + File.separator + path + File.separator + fileName);
            //3. IO存文件
            boolean isMoreThanMaxLength = true;//文件长度未达到FILE_MAX_LENTH时为true
            // A missing file has length 0 and stays below the cap. A file of exactly 5,242,880
            // bytes has reached the cap, so the next write truncates it and starts over with this
            // content alone.
            if (file.length() >= FILE_MAX_LENTH) {
                isMoreThanMaxLength = false;
            }
            // Append mode needs both the caller's flag and a file below the cap; in every other
            // case the stream truncates the file when it opens.
            output = new FileOutputStream(file, isForceAppend && isMoreThanMaxLength);
            // A null encode throws a NullPointerException, which the IOException catch does not
            // take. An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, but only after the file has been opened and, when not appending,
            // emptied.
            if (encode.equals("")) {
                output.write(content.getBytes());
            } else {
                output.write(content.getBytes(encode));
            }

            output.flush();
        } catch (IOException e) {
            // IO failures are logged and the File is still returned, so a non-null result does not
            // prove that the write happened.
            Log.e("FileUtil", "writeToSDCardFile:" + e.getMessage());
        } finally {
            try {
                // The null check covers failures that happen before the stream is opened.
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

}
