/*
 * Callback for a package list request: the list, an error, or both.
 */
package ctrip.android.pkg;

import java.util.ArrayList;

public interface PackageRequestListener {
    void onPackageRequestCallback(ArrayList<PackageModel> packageList, Error error);
}
