package ctrip.android.pkg;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Products whose package in the app must not be installed over the one downloaded (a preview).
 */
public class PackageInstallManager {
    private static final Set<String> ignored = Collections.synchronizedSet(new HashSet<String>());

    public static void addIgnoreInstallForProduct(String productName) {
        ignored.add(productName);
    }

    public static boolean isIgnoreInstallForProduct(String productName) {
        return ignored.contains(productName);
    }
}
