/*
 * Downloads, unpacks and records the emoticon package that the keyboard reads from disk.
 * updateEmoticonPackageIfNeed waits one second, fetches remote mobile configs and parses the
 * "CTEmoticonPackageConfig" entry into a Config. updateEmoticonPackageIfNeedReal compares that
 * Config with the current one and may call downloadEmoticonPackage. That method either reuses a
 * finished download or queues one through FileDownloader. Both routes end in unzipEmoticonPackage,
 * which extracts the zip on a background thread into getDownloadRootDir()/emoticon. It then saves
 * the Config with isZipSuccess set, which is what EmoticonManager reads to choose downloaded files
 * over assets.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager;
import ctrip.business.filedownloader.DefaultDownloadConfig;
import ctrip.business.filedownloader.DownloadCallback;
import ctrip.business.filedownloader.DownloadException;
import ctrip.business.filedownloader.FileDownloader;
import ctrip.foundation.filestorage.CTFileStorageManager;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @功能 表情数据管理
 **/
public class EmoticonDataManager {
    /**
     * Consulted by every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method returns the proxied result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 更新表情包
     *
     * @param tempConfig 表情包信息
     */
    public static void updateEmoticonPackage(final EmoticonConfig.Config tempConfig) {
        // Public entry for an already parsed Config; the version comparison and download decision
        // happen in updateEmoticonPackageIfNeedReal.
        if (PatchProxy.proxy(new Object[]{tempConfig}, null, changeQuickRedirect, true, 40643,
                new Class[]{EmoticonConfig.Config.class}, void.class).isSupported) {
            return;
        }
        updateEmoticonPackageIfNeedReal(tempConfig);
    }

    /**
     * 解压文件
     *
     * @param tempConfig 表情包信息
     */
    public static void unzipEmoticonPackageFiles(final EmoticonConfig.Config tempConfig, File file, File emoticonDir) {
        // Called from the download success callback so a fresh download goes through the same
        // extraction path as an already finished one.
        if (PatchProxy.proxy(new Object[]{tempConfig, file, emoticonDir}, null, changeQuickRedirect, true, 40644,
                new Class[]{EmoticonConfig.Config.class, File.class, File.class}, void.class).isSupported) {
            return;
        }
        unzipEmoticonPackage(tempConfig, file, emoticonDir);
    }

    /**
     * 解压文件
     * @param zipFile
     * @param targetDir
     */
    public static List unzipFileToList(File zipFile, File targetDir) throws IOException {
        // A null result means a null argument or a target directory whose old contents could not
        // be cleared; unzipEmoticonPackage reports that case as a failure.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{zipFile, targetDir}, null, changeQuickRedirect, true, 40645,
                new Class[]{File.class, File.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return unzipFile(zipFile,targetDir);
    }

    private static boolean createOrExistsDir(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 40639,
                new Class[]{File.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True for an existing directory or one that mkdirs creates; false for null or for a path
        // already taken by a regular file.
        return file != null && (file.exists() ? file.isDirectory() :
                file.mkdirs());
    }


    private static boolean createOrExistsFile(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 40640,
                new Class[]{File.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        // Parent directories are made first because createNewFile fails when the parent path does
        // not exist.
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static File getEmoticonPackageDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40634, new Class[0],
                File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // For example, a storage root of /data/x gives /data/x/emoticon, the directory that zip
        // entries are extracted into.
        return new File(getDownloadRootDir(), getEmoticonDirName());
    }

    /**
     * 删除目录下的所有文件
     *
     * @param dir 目录
     * @return {@code true}: 删除成功<br>{@code false}: 删除失败
     */
    public static boolean deleteAllInDir(File dir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, 40641,
                new Class[]{File.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Empties the directory but keeps it; a missing directory counts as success, and the loop
        // stops at the first entry it cannot delete, so a false result can leave a partly emptied
        // directory.
        if (dir == null) return false;
        // 目录不存在返回true
        if (!dir.exists()) return true;
        // 不是目录返回false
        if (!dir.isDirectory()) return false;
        // 现在文件存在且是文件夹
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) return false;
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) return false;
                }
            }
        }
        return true;
    }

    /**
     * 删除目录
     *
     * @param dir 目录
     * @return {@code true}: 删除成功<br>{@code false}: 删除失败
     */
    private static boolean deleteDir(File dir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, 40642,
                new Class[]{File.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Recursive depth-first delete: children go first because File.delete fails on a non-empty
        // directory, then the directory itself is removed.
        if (dir == null) return false;
        // 目录不存在返回true
        if (!dir.exists()) return true;
        // 不是目录返回false
        if (!dir.isDirectory()) return false;
        // 现在文件存在且是文件夹
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) return false;
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) return false;
                }
            }
        }
        // 删除目录本身
        return dir.delete();
    }

    /**
     * 下载表情包
     *
     * @param downloadConfig 表情包信息
     */
    private static void downloadEmoticonPackage(final EmoticonConfig.Config downloadConfig) {
        if (PatchProxy.proxy(new Object[]{downloadConfig}, null, changeQuickRedirect, true, 40633,
                new Class[]{EmoticonConfig.Config.class}, void.class).isSupported) {
            return;
        }
        final String downloadUrl = downloadConfig.downloadUrl;
        // No URL means nothing to fetch, so the update silently does nothing.
        if (TextUtils.isEmpty(downloadUrl)) return;
        // A download already completed for this URL is unzipped straight from its stored path
        // instead of being fetched again.
        if (FileDownloader.getInstance().isDone(downloadUrl)) {
            String downloadPath = FileDownloader.getInstance().getFilePath(downloadUrl);
            unzipEmoticonPackage(downloadConfig, new File(downloadPath), getEmoticonPackageDir());
        } else {
            DefaultDownloadConfig.Builder builder = new DefaultDownloadConfig.Builder();
            // The URL doubles as the download key, which is what isDone, getFilePath and clearCall
            // look up; the policy decides where the file is written.
            DefaultDownloadConfig config = builder
                    .setUrl(downloadUrl)
                    .setKey(downloadUrl)
                    .setWifiOnly(false)
                    .setFileTypePolicy(new EmoticonPackageConfigPolicy())
                    .setCallback(new DownloadCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(String filePath) {
                            if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 40648,
                                    new Class[]{String.class}, void.class).isSupported) {
                                return;
                            }
                            unzipEmoticonPackageFiles(downloadConfig, new File(filePath), getEmoticonPackageDir());
                        }

                        @Override
                        public void onProgress(long downloaded, long total) {

                        }

                        @Override
                        public void onError(DownloadException exception) {
                            if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 40649,
                                    new Class[]{DownloadException.class}, void.class).isSupported) {
                                return;
                            }
                            // Only a trace is recorded on download failure; the current config is
                            // left as it was.
                            EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("download error：" + exception.getMessage());
                        }
                    })
                    .build();
            FileDownloader.getInstance().enqueue(config);
        }
    }

    public static String getDownloadRootDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40635, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Root shared by the extraction target here and the read paths built in EmoticonManager.
        return CTFileStorageManager.getInstance().getPath();
    }

    private static boolean unzipChildFile(File destDir, List<File> files, ZipFile zip, ZipEntry entry, String zipEntryName) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{destDir, files, zip, entry, zipEntryName}, null,
                changeQuickRedirect, true, 40638,
                new Class[]{File.class, List.class, ZipFile.class, ZipEntry.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The File is added to the list before creation, so the list holds directories too, and it
        // includes the entry that fails.
        File file = new File(destDir, zipEntryName);
        files.add(file);
        // Directory entries only need the folder; file entries are created first (with parents)
        // and then filled by copying the entry stream in 8192-byte chunks until read returns -1.
        if (entry.isDirectory()) {
            return createOrExistsDir(file);
        } else {
            if (!createOrExistsFile(file)) return false;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new BufferedInputStream(zip.getInputStream(entry));
                out = new BufferedOutputStream(new FileOutputStream(file));
                byte buffer[] = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return true;
            } finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    private static void unzipEmoticonPackage(final EmoticonConfig.Config downloadConfig, final File file, final File emoticonDir) {
        if (PatchProxy.proxy(new Object[]{downloadConfig, file, emoticonDir}, null, changeQuickRedirect, true, 40636,
                new Class[]{EmoticonConfig.Config.class, File.class, File.class}, void.class).isSupported) {
            return;
        }
        // The incoming config becomes current before extraction, still carrying whatever
        // isZipSuccess it arrived with.
        EmoticonConfig.setCurrentConfig(downloadConfig);
        // Once the EmoticonManager singleton exists, only the config is recorded and no extraction
        // runs here.
        if (EmoticonManager.instance != null) return;
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40650, new Class[0], void.class).isSupported) {
                    return;
                }
                try {
                    List<File> files = unzipFileToList(file, emoticonDir);
                    // A null list (target could not be cleared) is traced, and the config stays as
                    // stored above, so a later update sees isZipSuccess false and downloads again.
                    if (files == null) {
                        EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("UnzipFileFail：File not exist");
                        return;
                    }
                    // Marking success and saving the config is what makes the next EmoticonManager
                    // read from the extracted directory; the zip is deleted afterwards since its
                    // contents are now on disk.
                    downloadConfig.isZipSuccess = true;
                    EmoticonConfig.setCurrentConfig(downloadConfig);
                    file.delete();
                    EmoticonKeyboardTraceManager.traceEmoticonUpdateSuccess();
                } catch (Exception e) {
                    // Clearing the downloader record makes isDone false for this URL, and
                    // resetting the config to null drops the failed package, so the next update
                    // fetches from scratch.
                    FileDownloader.getInstance().clearCall(downloadConfig.downloadUrl);
                    EmoticonConfig.setCurrentConfig(null);
                    EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("UnzipFileFail：" + e.toString());
                }
            }
        });
    }

    /**
     * 解压文件到指定目录
     *
     * @param zipFile      压缩文件
     * @param destDirPath  目标目录
     * @return 解压出来的文件列表
     * @throws IOException
     */
    private static List<File> unzipFile(File zipFile, File destDirPath) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{zipFile, destDirPath}, null, changeQuickRedirect, true, 40637,
                new Class[]{File.class, File.class}, List.class);
        if (result.isSupported) {
            return (List<File>) result.result;
        }
        if (zipFile == null || destDirPath == null) return null;
        // Old contents are wiped before extraction so files from a previous package version do not
        // linger.
        if (destDirPath.exists() && !deleteAllInDir(destDirPath)) return null;
        List<File> files = new ArrayList<>();
        final ZipFile zip = new ZipFile(zipFile);
        final Enumeration<? extends ZipEntry> entries = zip.entries();
        try {
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String zipEntryName = entry.getName();

                // Backslashes become forward slashes so the "../" test below also catches names
                // written with "..\".
                zipEntryName = zipEntryName.replace("\\", "/");

                // Entries whose path contains "../" are skipped and left out of the returned list.
                if (zipEntryName.contains("../")) {
                    continue;
                }
                // Stops at the first entry whose target cannot be created and reports it as an
                // IOException.
                if (!unzipChildFile(destDirPath, files, zip, entry, zipEntryName)) {
                    throw new IOException("Cannot create " + zipEntryName);
                }
            }
        } finally {
            zip.close();
        }
        return files;
    }

    /**
     * 更新表情包
     */
    public static void updateEmoticonPackageIfNeed() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40631, new Class[0], void.class).isSupported) {
            return;
        }
        // 延迟1秒更新表情包
        ThreadUtils.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40646, new Class[0], void.class).isSupported) {
                    return;
                }
                EmoticonKeyboardTraceManager.traceEmoticonUpdateStart();
                CtripMobileConfigManager.sendGetMobileConfigs(new CtripMobileConfigManager.CtripMobileConfigCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void mobileConfigCallback(boolean success) {
                        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                                false, 40647, new Class[]{boolean.class}, void.class).isSupported) {
                            return;
                        }
                        // Each exit path records a distinct failure trace, so a failed fetch, a
                        // missing category and a parse error can be told apart.
                        if (!success) {
                            EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("CtripMobileConfigLoadFail");
                            return;
                        }
                        CtripMobileConfigManager.CtripMobileConfigModel mobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CTEmoticonPackageConfig");
                        if (mobileConfigModel == null || TextUtils.isEmpty(mobileConfigModel.configContent)) {
                            EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("CtripMobileConfigModelIsEmpty");
                            return;
                        }
                        try {
                            // A parse failure, or any exception thrown further along the update
                            // path on this thread, is caught below and traced instead of crashing
                            // the callback.
                            EmoticonConfig.Config tempConfig = JSON.parseObject(mobileConfigModel.configContent, EmoticonConfig.Config.class);
                            updateEmoticonPackage(tempConfig);
                        } catch (Exception e) {
                            EmoticonKeyboardTraceManager.traceEmoticonUpdateFail("updateEmoticon Crash：" + e.toString());
                        }
                    }
                });
            }
        }, 1000);
    }

    private static void updateEmoticonPackageIfNeedReal(EmoticonConfig.Config inputConfig) {
        if (PatchProxy.proxy(new Object[]{inputConfig}, null, changeQuickRedirect, true, 40632,
                new Class[]{EmoticonConfig.Config.class}, void.class).isSupported) {
            return;
        }
        EmoticonConfig.Config config = EmoticonConfig.getCurrentConfig();
        // defaultOutEmoticons is copied onto the current config whether or not a download follows.
        config.defaultOutEmoticons = inputConfig.defaultOutEmoticons;
        // Example: current version 3 and incoming version 4 with a URL downloads the incoming
        // package; incoming 3, or no URL, while the current package never unzipped retries the
        // current package's URL; otherwise nothing is fetched.
        if (inputConfig.version > config.version && !TextUtils.isEmpty(inputConfig.downloadUrl)) {
            downloadEmoticonPackage(inputConfig);
        } else if (!config.isZipSuccess) {
            downloadEmoticonPackage(config);
        }
    }

    public static String getEmoticonDirName() {
        // Also used by EmoticonManager to build every asset and downloaded path, so both sources
        // share the same relative layout.
        return "emoticon";
    }
}
