package ctrip.android.reactnative.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.devsupport.JSException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.crn.error.CRNErrorReportListener;
import ctrip.crn.instance.JSExecutorType;
import ctrip.foundation.FoundationContextHolder;

/** JS and native errors of a CRN page, reported as React Native reports them. */
@RunWith(RobolectricTestRunner.class)
public class CRNErrorHandlerTest {
    private final CRNErrorReportListener listener = CRNErrorHandler.getErrorReportListener();
    private CRNBaseFragment fragment;

    @Before
    public void setUp() {
        FoundationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    private ReactInstanceManager open(String product) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CRNBaseActivity.class);
        intent.putExtra(CRNBaseFragment.CRNURL_KEY, "/" + product + "/_crn_config?CRNModuleName=M&CRNType=1");
        fragment = Robolectric.buildActivity(CRNBaseActivity.class, intent).setup().get().getCRNBaseFragment();
        return fragment.getReactInstanceManager();
    }

    /** The UBT records (UBTLogUtil writes each one under "UBTLog") that name all the texts. */
    private static long ubt(String... texts) {
        return ShadowLog.getLogsForTag("UBTLog").stream()
                .filter(l -> java.util.Arrays.stream(texts).allMatch(l.msg::contains)).count();
    }

    private static String redBoxTitle() {
        return String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void jsErrorsAreReportedReloadTheHermesPageAndTheSecondFailingInstanceDropsTheWorkDir() throws Exception {
        File workDir = PackageUtil.getWorkDirForProduct("rn_errboom");
        assertTrue(workDir.mkdirs() && new File(workDir, "main.js").createNewFile());
        ReactInstanceManager first = open("rn_errboom");
        WritableNativeArray stack = new WritableNativeArray();
        WritableNativeMap frame = new WritableNativeMap();
        frame.putString("file", "/rn_errboom/main.js");
        frame.putString("methodName", "render");
        frame.putInt("lineNumber", 3);
        stack.pushMap(frame);

        // A fatal error on Hermes in the production build: reported to UBT, no red box, page reloaded.
        listener.reportFatalException(first, "TypeError: boom", stack, 1);
        ReactInstanceManager second = fragment.getReactInstanceManager();
        assertNotSame(first, second);
        assertTrue(first.isReactInstanceDestroyed());
        assertEquals(1, ubt("metric o_crn_fatal_error", "errorFrom=js-fatal-error", "message=TypeError: boom"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(workDir.exists());

        // The same message again from the same instance is dropped.
        listener.reportFatalException(first, "TypeError: boom", stack, 2);
        assertEquals(1, ubt("metric o_crn_fatal_error"));
        assertEquals(1, first.getCRNInstanceInfo().countJSFatalError);

        // A soft error is reported as soft, reloads nothing, and makes this the product's second failing instance.
        listener.reportSoftException(second, "Warning: soft", stack, 3);
        assertEquals(1, ubt("metric o_crn_soft_error", "errorFrom=o_crn_soft_error", "message=Warning: soft"));
        assertSame(second, fragment.getReactInstanceManager());
        assertEquals(1, second.getCRNInstanceInfo().countJSFatalError);

        // The same message from another instance goes through; the reload's new instance drops the work dir.
        listener.reportFatalException(second, "TypeError: boom", stack, 4);
        assertEquals(2, ubt("metric o_crn_fatal_error"));
        assertNotSame(second, fragment.getReactInstanceManager());
        assertFalse(workDir.exists());

        // Outside production nothing goes to UBT: the error is logged locally and shown in a red box.
        Env.saveNetworkEnv(Env.eNetworkEnvType.FAT);
        try {
            listener.reportFatalException(fragment.getReactInstanceManager(), "TypeError: in FAT", stack, 5);
        } finally {
            Env.saveNetworkEnv(Env.eNetworkEnvType.PRD);
        }
        assertEquals(0, ubt("TypeError: in FAT"));
        assertTrue(ShadowLog.getLogsForTag("CRN_Dev_Error").stream().anyMatch(l -> l.msg.contains("TypeError: in FAT")));
        assertEquals("JS Error", redBoxTitle());
    }

    @Test
    public void nativeModuleExceptionsReloadHermesAndReachTheLoadErrorListenerOtherwise() {
        ReactInstanceManager first = open("rn_errnative");
        first.getNativeModuleCallExceptionHandler().handleException(new RuntimeException("native boom"));
        assertEquals(1, first.getCRNInstanceInfo().countNativeFatalError);
        ReactInstanceManager second = fragment.getReactInstanceManager();
        assertNotSame(first, second);
        assertEquals("Native Error", redBoxTitle());

        // The destroyed instance's handler was detached: it counts and reloads nothing more.
        first.getNativeModuleCallExceptionHandler().handleException(new RuntimeException("late"));
        assertEquals(1, first.getCRNInstanceInfo().countNativeFatalError);
        assertSame(second, fragment.getReactInstanceManager());

        // Not on Hermes: the page hears of the error, with the native frames and the JS stack.
        List<String> errors = new ArrayList<>();
        fragment.setLoadRNErrorListener((code, message) -> errors.add(code + ":" + message));
        second.getCRNInstanceInfo().jsExecutorType = JSExecutorType.JSC;
        second.getNativeModuleCallExceptionHandler().handleException(new JSException("js boom", "render@main.js:3:4"));
        assertSame(second, fragment.getReactInstanceManager());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).startsWith("-2:native-fatal-error: " + JSException.class.getName() + ": js boom"));
        assertTrue(errors.get(0).contains("CRNErrorHandlerTest") && errors.get(0).endsWith("render@main.js:3:4"));
    }

    @Test
    public void fatalLogErrorsAreKeptReportedAndSentWithTheNextFatalJsError() {
        ReactInstanceManager manager = open("rn_errlog");
        CRNErrorHandler.handleFBLogError("CRN_FATAL_ERROR", "bridge died CRN_JS_ERROR_STACKrender@main.js:1:2");
        CRNErrorHandler.handleFBLogError("CRN_JS_ERROR_DETAIL", "js detail");
        CRNErrorHandler.handleFBLogError("OTHER", "ignored tag");
        CRNErrorHandler.handleFBLogError("CRN_FATAL_ERROR", "NativeViewHierarchyManager: no view");

        // Only CRN_FATAL_ERROR messages are kept; the NativeViewHierarchyManager one is neither counted nor reported.
        String log = CRNErrorHandler.getFatalErrorLog();
        assertTrue(log.contains("bridge died") && log.contains("NativeViewHierarchyManager: no view"));
        assertFalse(log.contains("js detail") || log.contains("ignored tag"));
        assertEquals(2, manager.getCRNInstanceInfo().countLogFatalError);
        assertEquals(1, ubt("errorFrom=log-fatal-error", "message=bridge died"));
        assertEquals(1, ubt("errorFrom=log-fatal-error", "message=js detail"));
        assertEquals(0, ubt("ignored tag") + ubt("NativeViewHierarchyManager"));

        // The next fatal JS error carries the kept log.
        listener.reportFatalException(manager, "TypeError: after log", null, 1);
        assertEquals(1, ubt("metric o_crn_fatal_error", "TypeError: after log", "fatalErrorTrack=", "bridge died"));
    }
}
