package ctrip.android.bundle.hotfix;

import java.io.IOException;

/** One hot-fix patch: install returns 0 on success, else a failure code. */
public interface IPatch {
    int install() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException;

    boolean uninstall();

    boolean isPatchInstalled();

    String getPatchName();
}
