package com.ctrip.ubt.mobile;

import android.content.Context;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.service.CrashHandler;
import com.ctrip.ubt.mobile.service.ServerIPConfig;
import com.ctrip.ubt.mobilev2.collect.Collector;
import com.ctrip.ubt.mobilev2.upload.UploadScheduler;

/**
 * Starts the agent's machinery (run by UBTMobileAgent.init on its init thread): the settings and
 * the remote config, the boot count, the store loop, the upload scheduler, the crash handler and
 * the server IP list; and holds the agent's switches.
 */
public class UBTInitiator {
    private static final UBTInitiator INSTANCE = new UBTInitiator();
    private static final String CONFIG_URL = "https://collector.example/bee/config";

    private volatile Environment environment = Environment.PRD;
    private volatile String mcdConfigAPPID = "";
    private volatile boolean ubtDebugMode = false;

    public static UBTInitiator getInstance() {
        return INSTANCE;
    }

    public void initializeUBT(Context context, boolean mainProcess, Environment env, boolean loadConfig) {
        environment = env == null ? Environment.PRD : env;
        DispatcherContext.getInstance().initContextAndConfigURL(context, CONFIG_URL);
        if (loadConfig) {
            DispatcherContext.getInstance().startLoadConfig(CONFIG_URL);
        }
        if (mainProcess) {
            DispatcherContext.getInstance().saveMainBootCount();
        }
        Collector.getInstance().startSaveTask();
        UploadScheduler.getInstance().start();
        CrashHandler.getInstance().init(context);
        ServerIPConfig.getInstance().loadServerIPConfig();
    }

    public Environment getEnvironment() {
        return environment;
    }

    public String getMcdConfigAPPID() {
        return mcdConfigAPPID;
    }

    public void setMcdConfigAPPID(String appID) {
        mcdConfigAPPID = appID == null ? "" : appID;
    }

    /**
     * With the check blocked, the caller's mainProcess flag decides instead of the process name.
     */
    public boolean isBlockMainProcessCheck() {
        return "1".equals(DispatcherContext.getInstance().getConfigString("BLOCK_MAIN_PROCESS_CHECK", "0"));
    }

    /**
     * Events wait for the first page view of a section unless this is switched off.
     */
    public boolean isContextCorrelation() {
        return "1".equals(DispatcherContext.getInstance().getConfigString("CONTEXT_CORRELATION", "1"));
    }

    public boolean isOverseaUrlTranform() {
        return "1".equals(DispatcherContext.getInstance().getConfigString("OVERSEA_URL", "0"));
    }

    /**
     * The view tag key under which views carry their action tag, 0 for none.
     */
    public int getUBTActionTagKeyId() {
        return DispatcherContext.getInstance().getConfigInt("ACTION_TAG_KEY_ID", 0);
    }

    public int getUBTActionTagKeyIdRN() {
        return DispatcherContext.getInstance().getConfigInt("ACTION_TAG_KEY_ID_RN", 0);
    }

    public String getDefaultDispatchURL() {
        return "https://collector.example/bf.gif";
    }

    public String getDefaultDispatchURL_HttpPost() {
        return "https://collector.example/bee/collect";
    }

    public void setUBTDebugMode(boolean debugMode) {
        ubtDebugMode = debugMode;
    }

    public boolean isUBTDebugMode() {
        return ubtDebugMode;
    }
}
