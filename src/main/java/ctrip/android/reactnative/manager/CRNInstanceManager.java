package ctrip.android.reactnative.manager;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.pkg.PackageManager;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.handler.CRNErrorHandler;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.crn.instance.JSExecutorType;
import ctrip.foundation.FoundationContextHolder;

/**
 * Creates React Native instances, each wired to CRNErrorHandler's native-exception handler and
 * JS-error listener (a product whose instances keep failing has its work folder dropped first), and keeps the ones preloaded for a product until a page takes them.
 */
public class CRNInstanceManager {
    private static final Map<String, ReactInstanceManager> preloaded = new ConcurrentHashMap<>();

    /** Errors that mean the product's bundle on disk is broken, so its work folder is dropped. */
    private static final String[] BUNDLE_ERRORS = {"Requiring unknown module", "is not a registered callable module"};

    public static ReactInstanceManager createReactInstance(Context context, CRNURL url) {
        CRNInstanceInfo info = new CRNInstanceInfo();
        info.instanceID = UUID.randomUUID().toString();
        info.jsExecutorType = JSExecutorType.HERMES;
        info.inUseProductName = url != null ? url.getProductName() : null;
        info.inUseProductPkgId = "0";
        info.enterViewTime = System.currentTimeMillis();
        CRNErrorHandler.cleanWorkDirWhenJSErrorBoom(info.inUseProductName);
        Context appContext = context != null ? context.getApplicationContext() : FoundationContextHolder.getContext();
        return new ReactInstanceManager(new ReactContext(appContext), info,
                CRNErrorHandler.getNativeExceptionHandler(), CRNErrorHandler.getErrorReportListener());
    }

    /** A preloaded instance of the url's product, handed over once; else a new one. */
    public static ReactInstanceManager getReactInstance(Context context, CRNURL url) {
        String product = url != null ? url.getProductName() : null;
        if (product != null) {
            ReactInstanceManager manager = preloaded.remove(product);
            if (manager != null && !manager.isReactInstanceDestroyed()) {
                manager.getCRNInstanceInfo().enterViewTime = System.currentTimeMillis();
                return manager;
            }
        }
        return createReactInstance(context, url);
    }

    public static void preloadReactInstanceBusiness(CRNURL url, boolean isShared) {
        String product = url != null ? url.getProductName() : null;
        if (TextUtils.isEmpty(product) || preloaded.containsKey(product)) {
            return;
        }
        ReactInstanceManager manager = createReactInstance(FoundationContextHolder.getContext(), url);
        manager.getCRNInstanceInfo().extroInfo.put("isShared", String.valueOf(isShared));
        preloaded.put(product, manager);
    }

    public static boolean hasPreloadedInstance(String productName) {
        return productName != null && preloaded.containsKey(productName);
    }

    /**
     * When the error shows the product's bundle is broken, its work folder is deleted so the next
     * load takes a fresh copy; returns whether it was.
     */
    public static boolean deleteDirWhenError(String message, String productName, ReactInstanceManager instance) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(productName)) {
            return false;
        }
        for (String error : BUNDLE_ERRORS) {
            if (message.contains(error)) {
                PackageManager.deleteWorkDirForProductName(productName);
                if (instance != null) {
                    instance.destroy();
                }
                return true;
            }
        }
        return false;
    }
}
