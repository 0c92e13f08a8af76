package ctrip.android.bundle.hotfix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ctrip.android.bundle.util.FileUtil;

/**
 * A patch kept in its own folder as "patch.jar". A stream handed in is the patch as downloaded
 * and is written there first; the patch's entry class is the Robust patch-info class.
 */
public abstract class BasePatchImpl implements IPatch {
    public static final String PATCH_FILE_NAME = "patch.jar";
    public static final String DEFAULT_PATCH_INFO_CLASS = "com.meituan.robust.patch.PatchesInfoImpl";

    protected final String patchName;
    protected final File patchDir;
    protected String patchInfoClassName = DEFAULT_PATCH_INFO_CLASS;

    public BasePatchImpl(String patchName, File patchDir, InputStream is) throws IOException {
        this.patchName = patchName;
        this.patchDir = patchDir;
        if (is != null) {
            if (!patchDir.exists() && !patchDir.mkdirs()) {
                throw new IOException("cannot create " + patchDir);
            }
            try (OutputStream out = new FileOutputStream(new File(patchDir, PATCH_FILE_NAME))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
        }
    }

    /** The patch file's path, or null when there is none. */
    protected String resolvePatchFile() {
        File file = new File(patchDir, PATCH_FILE_NAME);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    @Override
    public boolean isPatchInstalled() {
        return resolvePatchFile() != null;
    }

    @Override
    public boolean uninstall() {
        return FileUtil.deleteDirectory(patchDir);
    }

    @Override
    public String getPatchName() {
        return patchName;
    }
}
