/*
 * Initializes the recognizer from the uninitialized state. init copies the config into the static
 * settings of CommonUtils and checks for an application context and a network. It then prunes the
 * log and PCM cache folders, starts log tracing and opens the WebSocket connection. Every outcome
 * is reported through the callback rather than a return value. On the connection path the state
 * becomes INITIALIZED only inside the connect callback, which may run after init has returned.
 */
package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;
import com.ctrip.lib.speechrecognizer.logtrace.LogTraceManager;
import com.ctrip.lib.speechrecognizer.logtrace.LogTraceUtils;
import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.FileComparator;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;
import com.ctrip.lib.speechrecognizer.utils.ResultCallBack;
import com.ctrip.lib.speechrecognizer.utils.StringUtils;
import com.ctrip.lib.speechrecognizer.ws.WebSocketManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Uninitialized状态
 */
public class UninitializedState extends BaseRecognizerState {
    public UninitializedState(SpeechRecognizerImpl context) {
        super(context);
        recognizerState = RecognizerState.UNINITIALIZED;
    }

    @Override
    public void init(SRConfig config,final ResultCallBack callback) {
        synchronized (lock) {
            LogUtils.i("enter init method; config = " + config);
            // InitializationState is installed first; every failure path below calls
            // updateStateToCurrent before reporting.
            updateState(new InitializationState(impl));
            // config must be non-null. The settings are copied before any check, so they stay
            // applied even when init fails.
            CommonUtils.setIsPrintLog(config.isEnablePrintLog());
            CommonUtils.setIsSaveLog(config.isEnableSaveLog());
            CommonUtils.setBizType(config.getBizType());
            CommonUtils.setUid(config.getUid());
            CommonUtils.setEnvironment(config.getEnvironment());
            CommonUtils.setAuth(config.getAuth());
            CommonUtils.setAuthType(config.getAuthType());

            if (CommonUtils.getContext() == null) {
                LogUtils.e("context is null;");
                updateStateToCurrent();
                LogTraceUtils.logInit(CommonUtils.getVERSION(), "Failed", ErrorCode.ERROR_CONTEXT_IS_NULL);
                // callback is optional; each report is guarded against null.
                if (callback != null) {
                    callback.onResult(ErrorCode.ERROR_CONTEXT_IS_NULL, null, null);
                }
                return;
            }
            if (!CommonUtils.isNetworkAvailable()) {
                LogUtils.e("network is not available;");
                updateStateToCurrent();
                LogTraceUtils.logInit(CommonUtils.getVERSION(), "Failed", ErrorCode.ERROR_NETWORK_CONNECTION);
                if (callback != null) {
                    callback.onResult(ErrorCode.ERROR_NETWORK_CONNECTION, null, null);
                }
                return;
            }

            // Cleanup and log tracing run only after both checks pass.
            clearLogIfNeed();
            clearPCMCacheIfNeed();
            LogTraceManager.getInstance().init();
            WebSocketManager.getInstance().connect(new ResultCallBack<Boolean>() {
                @Override
                public void onResult(final ErrorCode errorCode, Boolean result, String extMsg) {
                    // Only SUCCESS together with true counts as connected. Any other result is
                    // reported as ERROR_NETWORK_CONNECTION, whatever errorCode was received. This
                    // callback does not take lock itself.
                    if (errorCode == ErrorCode.SUCCESS && result) {
                        updateState(createRecognizerState(RecognizerState.INITIALIZED));
                        if (callback != null) {
                            callback.onResult(ErrorCode.SUCCESS, null, null);
                        }
                        LogTraceUtils.logInit(CommonUtils.getVERSION(), "Success", null);
                    } else {
                        updateStateToCurrent();
                        if (callback != null) {
                            callback.onResult(ErrorCode.ERROR_NETWORK_CONNECTION, null, null);
                        }
                        LogTraceUtils.logInit(CommonUtils.getVERSION(), "Failed", ErrorCode.ERROR_NETWORK_CONNECTION);
                    }
                }
            }, true);
        }
    }

    /**
     * 清理日志文件
     */
    private void clearLogIfNeed() {
        // Creates the log folder if it is missing. When the folder holds more than three entries,
        // it sorts them with FileComparator and deletes all but the first four in that order.
        LogUtils.d("enter clearLogIfNeed method");
        String logFolderPath = CommonUtils.getLogFolder();
        if (StringUtils.isEmpty(logFolderPath)) {
            return;
        }
        File logFolder = new File(logFolderPath);
        if (!logFolder.exists()) {
            logFolder.mkdirs();
        }
        if (!logFolder.exists() || !logFolder.isDirectory()) {
            return;
        }
        // Subfolders count as entries too.
        List<File> logFiles = Arrays.asList(logFolder.listFiles());
        if (logFiles == null || logFiles.size() <= 3) {
            return;
        }
        Collections.sort(logFiles, new FileComparator());
        // Walks down from the last index and stops at index 3. With 6 entries, indexes 5 and 4 are
        // deleted; with exactly 4, nothing is deleted.
        for (int i = logFiles.size() - 1; i >= 0; i--) {
            if (i > 3) {
                File temp = logFiles.get(i);
                temp.delete();
            } else {
                break;
            }
        }
    }

    /**
     * 清理pcm_cache文件夹
     */
    private void clearPCMCacheIfNeed() {
        // Applies the same pruning as clearLogIfNeed to the PCM cache folder, with a threshold of
        // ten. Once the folder holds more than ten entries, all but the first eleven after sorting
        // are deleted.
        LogUtils.d("enter clearPCMCacheIfNeed method");
        String pcmCacheFolderPath = CommonUtils.getPCMCacheFolder();
        if (StringUtils.isEmpty(pcmCacheFolderPath)) {
            return;
        }
        File pcmFolder = new File(pcmCacheFolderPath);
        if (!pcmFolder.exists()) {
            pcmFolder.mkdirs();
        }
        if (!pcmFolder.exists() || !pcmFolder.isDirectory()) {
            return;
        }
        List<File> pcmCacheFiles = Arrays.asList(pcmFolder.listFiles());
        if (pcmCacheFiles == null || pcmCacheFiles.size() <= 10) {
            return;
        }
        Collections.sort(pcmCacheFiles, new FileComparator());
        // With 13 entries, indexes 12 and 11 are deleted and 0 through 10 are kept. With 11
        // entries the size check passes, but the loop stops at once.
        for (int i = pcmCacheFiles.size() - 1; i >= 0; i--) {
            if (i > 10) {
                File temp = pcmCacheFiles.get(i);
                temp.delete();
            } else {
                break;
            }
        }
    }
}
