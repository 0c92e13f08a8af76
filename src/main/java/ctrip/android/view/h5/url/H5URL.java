package ctrip.android.view.h5.url;

import android.text.TextUtils;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;

/** Where hybrid (offline package) pages are served from: the packages' work folder. */
public class H5URL {

    /** file:// URL of the module's folder, or of the folder of all modules when module is empty; ends with '/'. */
    public static String getHybridModuleURL(String module) {
        File root = new File(FoundationContextHolder.getContext().getFilesDir(), "ctrip_package/work");
        File dir = TextUtils.isEmpty(module) ? root : new File(root, module);
        return "file://" + dir.getAbsolutePath() + "/";
    }
}
