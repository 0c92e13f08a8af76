/*
 * Starts a developer preview of a hybrid package from a scanned deep link. previewPacakge checks
 * the link and its query map. preView then moves the work to the IO thread, appends app version,
 * platform and environment to the embedded url, and dispatches on the _scanPlatform value. Each
 * preViewX method asks PackageListRequest for the preview package, takes the first result, saves a
 * placeholder record for its product, and hands the package to PackageDownloader. Success toasts
 * and request-error toasts are posted to the UI thread.
 */
package ctrip.android.pkg;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 资源包预览
 */
public class PackagePreViewManager {
    /**
     * Patch redirect checked at the top of each method here; when PatchProxy reports a call as
     * supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Names compared case-sensitively with the _scanPlatform query value; preView branches on
     * ReactNative, AndroidHotfix and MiniApp only, so a MobileConfig value leads to no action.
     */
    public enum PreViewEnum {
        ReactNative,
        AndroidHotfix,
        MobileConfig,
        MiniApp;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Rechecks the two values that previewPacakge only checked for presence, then does all network
     * and file work off the calling thread.
     */
    private static void preView(String scheme, Map<String, String> paras) {
        if (PatchProxy.proxy(new Object[]{scheme, paras}, null, changeQuickRedirect, true, 35445, new Class[]{String.class, Map.class}, void.class).isSupported) {
            return;
        }
        final String scanPlatform = paras.get("_scanPlatform");
        // A key that is present with an empty value passes previewPacakge but stops here, after
        // the caller has already received true.
        if (StringUtil.isEmpty(scanPlatform)) {
            return;
        }
        final String url = paras.get("url");
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Everything after this point runs on the IO thread, so the request and the file deletions
        // in the preview methods do not block the caller.
        ThreadUtils.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35452, new Class[0], void.class).isSupported) {
                    return;
                }
                // Parameters are joined with an ampersand, so the url is expected to carry a query
                // already; for a url value of p?id=7, version code 830 and environment name FAT,
                // finalUrl becomes p?id=7&versioncode=830&platform=2&appEnv=FAT.
                String finalUrl = String.format("%s&versioncode=%s&platform=2&appEnv=%s", url, AppInfoConfig.getAppInnerVersionCode(), Env.getNetworkEnvType().getName());
                if (scanPlatform.equals(PreViewEnum.ReactNative.name())) {
                    preViewCrn(finalUrl);
                } else if (scanPlatform.equals(PreViewEnum.AndroidHotfix.name())) {
                    preViewHotfix(finalUrl);
                } else if (scanPlatform.equals(PreViewEnum.MiniApp.name())) {
                    preViewMiniApp(finalUrl);
                }
            }
        });
    }

    /**
     * React Native preview, the most thorough of the three: besides everything the MiniApp path
     * does, it also passes the product to PackageInstallManager.addIgnoreInstallForProduct before
     * the download starts.
     */
    private static void preViewCrn(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 35446, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        PackageListRequest.getPreviewPackageModelByURL(url, new PackageRequestListener() {
            @Override
            public void onPackageRequestCallback(ArrayList<PackageModel> packageList, Error error) {
                if (PatchProxy.proxy(new Object[]{packageList, error}, this, changeQuickRedirect, false, 35453, new Class[]{ArrayList.class, Error.class}, void.class).isSupported) {
                    return;
                }
                // Only the first package of the response is previewed; a null or empty list skips
                // straight to the error toast below.
                if (packageList != null && packageList.size() > 0) {
                    final PackageModel packageModel = packageList.get(0);
                    // The cached response, the installed module directory and the pending
                    // rename-back copy are all removed before the download is queued, so none of
                    // them is left over from an earlier package of the same product when the
                    // preview arrives.
                    PackageManager.removeCachedResponseForProduct(packageModel.productName);
                    String hybridModuleDirectoryPath = PackageUtil.getHybridModuleDirectoryPath(packageModel.productName);
                    if (new File(hybridModuleDirectoryPath).exists()) {
                        FileUtil.deleteFolderAndFile(new File(hybridModuleDirectoryPath));
                    }
                    String toBeRenamedBackPathForPackage = PackageUtil.toBeRenamedBackPathForPackage(packageModel.productName);
                    if (new File(toBeRenamedBackPathForPackage).exists()) {
                        FileUtil.deleteFolderAndFile(new File(toBeRenamedBackPathForPackage));
                    }
                    // A model carrying only the product name, with an empty URL and package id, is
                    // saved through saveDownloadedHybridPackageModel in place of the downloaded
                    // package's details.
                    PackageModel packageModelLocalTemp = new PackageModel();
                    packageModelLocalTemp.pkgURL = "";
                    packageModelLocalTemp.setPkgId("");
                    packageModelLocalTemp.productName = packageModel.productName;
                    PackageDBUtil.saveDownloadedHybridPackageModel(packageModelLocalTemp);
                    PackageInstallManager.addIgnoreInstallForProduct(packageModelLocalTemp.productName);
                    // The success toast is posted before startDownloadHybridPackagesV2 is called,
                    // so it appears whatever the outcome of the download.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35454, new Class[0], void.class).isSupported) {
                                return;
                            }
                            CommonUtil.showToast(String.format("预览下载成功: %s - %s", packageModel.productName, packageModel.getPkgId()));
                        }
                    });
                    // startDownloadHybridPackagesV2 takes a list, so the single model is wrapped
                    // in a new one-element list.
                    ArrayList<PackageModel> listHotFix = new ArrayList<PackageModel>();
                    listHotFix.add(packageModel);
                    PackageDownloader.getInstance().startDownloadHybridPackagesV2(listHotFix);
                }
                // Posted on every callback, success or not; it shows error.desc only when the
                // request reported an error, so an error that comes with a non-empty list can
                // produce both toasts.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35455, new Class[0], void.class).isSupported) {
                            return;
                        }
                        if (error != null) {
                            CommonUtil.showToast(error.desc);
                        }
                    }
                });
            }
        });
    }

    /**
     * Hotfix preview does the least: it saves the placeholder record and queues the download, but
     * leaves the cached response and the product's directories in place and does not call
     * addIgnoreInstallForProduct.
     */
    private static void preViewHotfix(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 35447, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        PackageListRequest.getPreviewPackageModelByURL(url, new PackageRequestListener() {
            @Override
            public void onPackageRequestCallback(ArrayList<PackageModel> packageList, Error error) {
                if (PatchProxy.proxy(new Object[]{packageList, error}, this, changeQuickRedirect, false, 35456, new Class[]{ArrayList.class, Error.class}, void.class).isSupported) {
                    return;
                }
                if (packageList != null && packageList.size() > 0) {
                    final PackageModel packageModel = packageList.get(0);
                    PackageModel packageModelLocalTemp = new PackageModel();
                    packageModelLocalTemp.pkgURL = "";
                    packageModelLocalTemp.setPkgId("");
                    packageModelLocalTemp.productName = packageModel.productName;
                    PackageDBUtil.saveDownloadedHybridPackageModel(packageModelLocalTemp);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35457, new Class[0], void.class).isSupported) {
                                return;
                            }
                            CommonUtil.showToast(String.format("Hotfix预览下载成功: %s - %s", packageModel.productName, packageModel.getPkgId()));
                        }
                    });

                    ArrayList<PackageModel> listHotFix = new ArrayList<PackageModel>();
                    listHotFix.add(packageModel);
                    PackageDownloader.getInstance().startDownloadHybridPackagesV2(listHotFix);
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35458, new Class[0], void.class).isSupported) {
                            return;
                        }
                        if (error != null) {
                            CommonUtil.showToast(error.desc);
                        }
                    }
                });
            }
        });
    }

    /**
     * MiniApp preview repeats the React Native cleanup of the cached response and directories, and
     * saves the same placeholder record, but does not call addIgnoreInstallForProduct.
     */
    private static void preViewMiniApp(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 35448, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        PackageListRequest.getPreviewPackageModelByURL(url, new PackageRequestListener() {
            @Override
            public void onPackageRequestCallback(ArrayList<PackageModel> packageList, Error error) {
                if (PatchProxy.proxy(new Object[]{packageList, error}, this, changeQuickRedirect, false, 35459, new Class[]{ArrayList.class, Error.class}, void.class).isSupported) {
                    return;
                }
                if (packageList != null && packageList.size() > 0) {
                    final PackageModel packageModel = packageList.get(0);
                    PackageManager.removeCachedResponseForProduct(packageModel.productName);
                    String hybridModuleDirectoryPath = PackageUtil.getHybridModuleDirectoryPath(packageModel.productName);
                    if (new File(hybridModuleDirectoryPath).exists()) {
                        FileUtil.deleteFolderAndFile(new File(hybridModuleDirectoryPath));
                    }
                    String toBeRenamedBackPathForPackage = PackageUtil.toBeRenamedBackPathForPackage(packageModel.productName);
                    if (new File(toBeRenamedBackPathForPackage).exists()) {
                        FileUtil.deleteFolderAndFile(new File(toBeRenamedBackPathForPackage));
                    }
                    PackageModel packageModelLocalTemp = new PackageModel();
                    packageModelLocalTemp.pkgURL = "";
                    packageModelLocalTemp.setPkgId("");
                    packageModelLocalTemp.productName = packageModel.productName;
                    PackageDBUtil.saveDownloadedHybridPackageModel(packageModelLocalTemp);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35460, new Class[0], void.class).isSupported) {
                                return;
                            }
                            CommonUtil.showToast(String.format("MiniApp预览下载成功: %s - %s", packageModel.productName, packageModel.getPkgId()));
                        }
                    });
                    ArrayList<PackageModel> listHotFix = new ArrayList<PackageModel>();
                    listHotFix.add(packageModel);
                    PackageDownloader.getInstance().startDownloadHybridPackagesV2(listHotFix);
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35461, new Class[0], void.class).isSupported) {
                            return;
                        }
                        if (error != null) {
                            CommonUtil.showToast(error.desc);
                        }
                    }
                });
            }
        });
    }

    /**
     * Public entry point; returns true once the link passes every check and the preview work has
     * been handed off, not when the download succeeds, and returns false for any link that fails a
     * check.
     */
    public static boolean previewPacakge(String url) {
        PatchProxyResult proxyReuslt = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 35444, new Class[]{String.class}, boolean.class);
        if (proxyReuslt.isSupported) {
            return (Boolean) proxyReuslt.result;
        }
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        // The scheme prefix and the getMcdPublishPreviewData marker are both plain string checks
        // on the raw link, done before any parsing.
        if (!url.startsWith("trip-dev://wireless/newMCD")) {
            return false;
        }
        if (!url.contains("getMcdPublishPreviewData")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Map<String, String> paras = CtripURLUtil.getValueMap(uri);
        // A null map is rejected here, so the containsKey calls below never see null.
        if (paras == null || paras.size() == 0) {
            return false;
        }
        // Only key presence is checked here; empty values are caught later in preView.
        if (!paras.containsKey("_scanPlatform")) {
            return false;
        }
        if (!paras.containsKey("url")) {
            return false;
        }
        preView(url, paras);
        return true;
    }
}
