/*
 * Downloads the listed packages one after another on an IO thread, unzipping each into a temporary
 * folder beside the product's work folder. The package id goes into that folder's pkg_id file,
 * then the old work folder is deleted and the temporary one renamed in its place. A success saves
 * the model through PackageDBUtil, a failure goes to the file-info logger, and either way the
 * outcome is reported with its PackageError.
 */
package ctrip.android.pkg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads product packages (zip files), unpacks each into its product's work folder with its id
 * in the "pkg_id" file, marks it in use and reports how it went.
 */
public class PackageDownloader {
    private static final PackageDownloader instance = new PackageDownloader();

    public static PackageDownloader getInstance() {
        return instance;
    }

    public void startDownloadHybridPackagesV2(final List<PackageModel> packages) {
        ThreadUtils.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                for (PackageModel model : packages) {
                    model.startDownloadTimestamp = System.currentTimeMillis();
                    // download turns its failures into a returned error, so the loop still goes on
                    // to the next package.
                    PackageError error = download(model);
                    if (error == PackageError.None) {
                        PackageDBUtil.saveDownloadedHybridPackageModel(model);
                    } else {
                        PackageLogUtil.logFileInfoForErrorIfNeed("package " + error, model.productName);
                    }
                    PackageStatusReportRequest.reportPackageStatus(model, error);
                }
            }
        });
    }

    private PackageError download(PackageModel model) {
        File work = PackageUtil.getWorkDirForProduct(model.productName);
        // The response is closed on every path; network errors and runtime exceptions both end as
        // Download.
        try (Response response = CtripHTTPClientV2.getInstance().getOkHttpClient().newCall(new Request.Builder().url(model.pkgURL).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return PackageError.Download;
            }
            // Unpacking goes into "<work>.download" first, so the package in use stays untouched
            // until the new one is complete; a leftover from an earlier attempt is removed.
            File tmp = new File(work.getPath() + ".download");
            if (tmp.exists()) {
                FileUtil.deleteFolderAndFile(tmp);
            }
            try (ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
                unzip(zip, tmp);
                try (OutputStream out = new FileOutputStream(new File(tmp, PackageUtil.PKG_ID_FILE))) {
                    // The id is written after the unzip, so it overwrites any pkg_id entry the zip
                    // itself held.
                    out.write(String.valueOf(model.getPkgId()).getBytes("UTF-8"));
                }
            } catch (IOException e) {
                LogUtil.e("PackageDownloader", "unzip " + model.productName, e);
                return PackageError.Unzip;
            }
            // The old folder is deleted first so the rename has a free target; if the rename still
            // fails the result is Unzip.
            if (work.exists()) {
                FileUtil.deleteFolderAndFile(work);
            }
            if (!tmp.renameTo(work)) {
                return PackageError.Unzip;
            }
            return PackageError.None;
        } catch (IOException | RuntimeException e) {
            LogUtil.e("PackageDownloader", "download " + model.pkgURL, e);
            return PackageError.Download;
        }
    }

    private static void unzip(ZipInputStream zip, File target) throws IOException {
        ZipEntry entry;
        byte[] buf = new byte[8192];
        while ((entry = zip.getNextEntry()) != null) {
            File file = new File(target, entry.getName());
            // An entry whose canonical path lies outside target, such as "../x", aborts with an
            // IOException that download reports as Unzip; the added separator keeps a sibling like
            // "work.downloadX" from passing the prefix test.
            if (!(file.getCanonicalPath() + File.separator).startsWith(target.getCanonicalPath() + File.separator)) {
                throw new IOException("Entry outside target folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                int n;
                // read returns -1 at the end of the current entry, so each file gets only its own
                // bytes.
                while ((n = zip.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        }
    }
}
