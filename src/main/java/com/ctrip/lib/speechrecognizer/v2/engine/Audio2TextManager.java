/*
 * Holds the process-wide speech-to-text entry point: one eagerly created instance owning one
 * Audio2Text engine and the config bound to it. init keeps the application context and copies the
 * config's logging, business, user, environment and auth settings into CommonUtils before binding
 * the config. start then passes the bound config to the engine, while stop and
 * setAudioTextCallback forward straight to it.
 */
package com.ctrip.lib.speechrecognizer.v2.engine;

import android.content.Context;

import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Audio2TextManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Audio2TextManager sManager = new Audio2TextManager();
    private Context context;
    private SRConfig bindConfig;
    private Audio2Text engine = new Audio2Text();

    private Audio2TextManager() {
    }

    public static Audio2TextManager getInstance() {
        return sManager;
    }

    public void init(Context context, SRConfig config) {
        if (PatchProxy.proxy(new Object[]{context, config}, this, changeQuickRedirect, false, 8292, new Class[]{Context.class, SRConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // The application context is kept instead of the caller's, so an activity passed in is not
        // held by the singleton.
        this.context = context.getApplicationContext();
        CommonUtils.setContext(this.context);
        CommonUtils.setIsPrintLog(config.isEnablePrintLog());
        CommonUtils.setIsSaveLog(config.isEnableSaveLog());
        CommonUtils.setBizType(config.getBizType());
        CommonUtils.setUid(config.getUid());
        CommonUtils.setEnvironment(config.getEnvironment());
        CommonUtils.setAuth(config.getAuth());
        CommonUtils.setAuthType(config.getAuthType());
        this.bindConfig = config;
    }

    public void setAudioTextCallback(AudioTextCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 8291, new Class[]{AudioTextCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        engine.setAudioTextCallback(callback);
    }

    /**
     * Only rebinds the config for the next start; unlike init, it copies no setting into
     * CommonUtils.
     */
    public Audio2TextManager setConfig(SRConfig config) {
        bindConfig = config;
        return this;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call starts a new session, and the engine stops and discards any running one first.
        engine.startRecognition(bindConfig);
    }

    public void stop(int stopDependType) {
        if (PatchProxy.proxy(new Object[]{new Integer(stopDependType)}, this, changeQuickRedirect, false, 8294, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        engine.stop(stopDependType);
    }

    /**
     * Audio2Text calls onText with the session token as the first argument. It calls onEnd with
     * the translating state's audio file path and the stop type given to stop, or with null and 0
     * after an error.
     */
    public interface AudioTextCallback {

        /**
         * 录音开始
         */
        void onStartRecord();

        /**
         * 录音结束
         */
        void onEndRecord();

        /**
         * 音频转文本结束
         *
         * @param fileId       录音文件
         * @param stopType     结束类型
         */
        void onEnd(String fileId, int stopType);

        /**
         * 文本回调
         */
        void onText(String fileId, String text);

        /**
         * 音量
         */
        void onVolumeChanged(double volume);

        /**
         * 错误
         */
        void onError(String message);

    }
}
