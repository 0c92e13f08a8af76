package ctrip.android.pkg.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ctrip.android.pkg.PackageDBUtil;
import ctrip.android.pkg.PackageModel;
import ctrip.foundation.FoundationContextHolder;

/**
 * Where a product's offline package lives: its work folder (files/ctrip_package/work/<product>)
 * holds the package in use, whose id is in its "pkg_id" file; the package shipped in the app is
 * in assets/webapp/<product>.
 */
public class PackageUtil {
    public static final String PKG_ID_FILE = "pkg_id";

    public static File getWorkDirForProduct(String productName) {
        return new File(new File(FoundationContextHolder.getContext().getFilesDir(), "ctrip_package/work"), productName);
    }

    public static String getHybridModuleDirectoryPath(String productName) {
        return getWorkDirForProduct(productName).getAbsolutePath();
    }

    /** Where a work folder is moved aside while a new package replaces it. */
    public static String toBeRenamedBackPathForPackage(String productName) {
        return getHybridModuleDirectoryPath(productName) + "_bak";
    }

    /** The package in use as it was downloaded, or null when none was. */
    public static PackageModel getInUsePackageIfo(String productName) {
        return PackageDBUtil.getDownloadedHybridPackageModel(productName);
    }

    /** The id of the package in use, or "" when none is. */
    public static String inUsePkgIdForProduct(String productName) {
        if (productName == null) {
            return "";
        }
        File idFile = new File(getWorkDirForProduct(productName), PKG_ID_FILE);
        try {
            return idFile.isFile() ? new String(Files.readAllBytes(idFile.toPath()), StandardCharsets.UTF_8).trim() : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** The id of the package shipped in the app, or "" when it ships none. */
    public static String inAppFullPkgIdForProduct(String productName) {
        if (productName == null) {
            return "";
        }
        try (InputStream in = FoundationContextHolder.getContext().getAssets().open("webapp/" + productName + "/" + PKG_ID_FILE)) {
            byte[] buffer = new byte[256];
            int n = in.read(buffer);
            return n > 0 ? new String(buffer, 0, n, StandardCharsets.UTF_8).trim() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
