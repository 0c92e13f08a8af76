package ctrip.android.bundle.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.filestorage.CTFileStorageManager;

@RunWith(RobolectricTestRunner.class)
public class HotfixEngineV2Test {

    @Test
    public void startRunsNoPatchesThenAPatchFailsToLoadAndRollsBack() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        HotfixEngineV2 engine = HotfixEngineV2.getInstance();
        File buildDir = new File(new File(CTFileStorageManager.getInstance().getFolder(), "hotfixV2"),
                HotfixEngineV2.getBuildId(engine));
        File obsolete = new File(buildDir.getParentFile(), "old-build");
        assertTrue(obsolete.mkdirs());

        // App start: the supplier is JavaLoaderPatchItem, older builds' patches go, the (empty)
        // patch folder is run.
        engine.setup((name, dir, in) -> new JavaLoaderPatchItem(name, dir, in));
        engine.clearObsoletePatches();
        engine.runAllPatches();
        assertFalse(obsolete.exists());
        assertTrue(buildDir.isDirectory());
        assertEquals(0, buildDir.list().length);

        // A downloaded patch is stored, but the JVM can't load dex: the patch-info class is not found.
        int code = engine.runPatch("fix1", new ByteArrayInputStream("not a dex".getBytes(StandardCharsets.UTF_8)));
        assertEquals(4, code);
        assertTrue(new File(new File(buildDir, "fix1"), BasePatchImpl.PATCH_FILE_NAME).isFile());
        assertEquals(2, engine.runPatch("fix2", null));
        assertEquals(2, engine.runPatch("../escape", new ByteArrayInputStream(new byte[1])));

        // "_rst" rolls the patch back; the next start uninstalls it.
        assertEquals(0, engine.runPatch("fix1_rst", new ByteArrayInputStream(new byte[0])));
        assertEquals(-1, engine.runPatch("nothing_rst", new ByteArrayInputStream(new byte[0])));
        engine.runAllPatches();
        assertFalse(new File(buildDir, "fix1").exists());
    }
}
