/*
 * init stores the application context in FoundationContextHolder and gives FoundationLibConfig a
 * provider it can ask for the client id and the privacy mode. initUBT chooses the tracking
 * environment from Env and works out whether it runs in the main process. It then starts
 * UBTMobileAgent, and also CTUIWatch when the context is an Application.
 */
package ctrip.android.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

import com.ctrip.apm.uiwatch.CTUIWatch;
import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;

/**
 * Start-up of the base libraries. init hands them the app context and the app's facts (client id;
 * the privacy terms are accepted by then, so the restricted mode ends); initUBT starts the
 * tracking agent (once a client id exists) and the page render watch.
 */
public class BaseLibsInit {

    /** The app's id at the tracking collector. */
    private static final String UBT_APP_ID = "5112";

    public static void init(Context context) {
        // Falls back to the given context when it has no application context, so both methods
        // accept any context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A context that is already set is kept, so a second init does not replace it, while the
        // Application is set again on every call.
        if (FoundationContextHolder.getContext() == null) {
            FoundationContextHolder.setContext(app);
        }
        if (app instanceof Application) {
            FoundationContextHolder.setApplication((Application) app);
        }
        // Each call to getClientID reads ClientID again rather than a value taken at init.
        FoundationLibConfig.init(new FoundationLibConfig.BaseInfoProvider() {
            @Override
            public String getClientID() {
                return ClientID.getClientID();
            }

            @Override
            public boolean getPrivacyRestrictedMode() {
                return false;
            }
        });
    }

    public static void initUBT(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The first matching test wins: production gives PRD, then UAT, then FAT, and any other
        // environment falls back to DEV.
        Environment env = Env.isProductEnv() ? Environment.PRD : Env.isUAT() ? Environment.UAT : Env.isFAT() ? Environment.FAT : Environment.DEV;
        // True only when the process name equals the package name. A secondary process such as
        // "<package>:push", or a name that could not be found (null), gives false.
        boolean mainProcess = app.getPackageName().equals(currentProcessName(app));
        UBTMobileAgent.getInstance().init(app, UBT_APP_ID, ClientID.getClientID(), mainProcess, env);
        if (app instanceof Application) {
            CTUIWatch.getInstance().init((Application) app, new CTUIWatch.CTUIWatchConfigBuilder().build(), null);
        }
    }

    /**
     * On Android 9 (P) and later the platform reports the name directly. Earlier versions scan the
     * running processes for this pid, and null is returned when the service or a matching entry is
     * missing.
     */
    private static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
