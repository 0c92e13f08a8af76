/*
 * Robolectric tests of CTVideoEditStartManager's two entry points. startVideoEdit starts
 * CTVideoEditorActivity with the config and a request id in the intent, and the manager holds the
 * callback under that id until the editor is destroyed. startVideoRecord checks permissions first:
 * with the camera missing, the test sees a permission request started instead of the recorder;
 * once the camera is granted the recorder opens and its callback is stored by request id the same
 * way.
 */
package ctrip.base.ui.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig;
import ctrip.base.ui.videoeditor.interfaces.VideoEditCallBack;
import ctrip.base.ui.videoeditor.interfaces.VideoRecordCallBack;

@RunWith(RobolectricTestRunner.class)
public class CTVideoEditStartManagerTest {

    @Test
    public void editOpensTheEditorWithItsConfigAndKeepsTheCallbackUntilItCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage read and write are granted up front so the edit path is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoEditConfig config = new VideoEditConfig();
        VideoEditCallBack callBack = new VideoEditCallBack() {
        };

        CTVideoEditStartManager.startVideoEdit(host, config, callBack);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(CTVideoEditorActivity.class.getName(), intent.getComponent().getClassName());
        // The config read from the intent must be the very object passed in, not an equal copy.
        assertSame(config, intent.getSerializableExtra(CTVideoEditStartManager.VIDEO_EDIT_CONFIG_KEY));
        String requestId = intent.getStringExtra(CTVideoEditStartManager.REQUEST_ID_KEY);
        // The request id in the intent links the started editor back to the callback the manager
        // holds.
        assertSame(callBack, CTVideoEditStartManager.getVideoEditCallBackById(requestId));

        ActivityController<CTVideoEditorActivity> editor = Robolectric.buildActivity(CTVideoEditorActivity.class, intent).setup();
        // Taking the editor through pause, stop and destroy must drop the callback for that id.
        editor.pause().stop().destroy();
        assertNull(CTVideoEditStartManager.getVideoEditCallBackById(requestId));
    }

    @Test
    public void recordNeedsCameraMicrophoneAndStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // Audio and storage are granted but not the camera, so the first call below lacks one
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoRecordCallBack callBack = new VideoRecordCallBack() {
        };

        // Without the camera the system is asked for it and the recorder does not open.
        CTVideoEditStartManager.startVideoRecord(host, new VideoRecordConfig(), callBack);
        // A started intent with no component is the system permission request; no second start
        // follows, so the recorder did not open.
        Intent asked = shadowOf(host).getNextStartedActivity();
        assertNotNull(asked);
        assertNull(asked.getComponent());
        assertNull(shadowOf(host).getNextStartedActivity());

        // Granting the camera completes the set, and the same call now opens the recorder.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CTVideoEditStartManager.startVideoRecord(host, new VideoRecordConfig(), callBack);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(CTVideoRecordActivity.class.getName(), intent.getComponent().getClassName());
        assertSame(callBack, CTVideoEditStartManager.getVideoRecordCallBackById(intent.getStringExtra(CTVideoEditStartManager.REQUEST_ID_KEY)));
    }
}
