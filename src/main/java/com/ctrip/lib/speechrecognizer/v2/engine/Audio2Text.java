/*
 * Runs one speech-to-text session at a time over a chain of State objects and forwards its events
 * to an AudioTextCallback. startRecognition stamps a fresh session token, starts an InitState and
 * hands it a StateCallback. That callback drops any event whose captured token no longer matches
 * currentToken, so events from a replaced or finished session are ignored. States report progress
 * through updateState and text through onText, which accumulates results in translateText. A
 * session ends through onEnd, on section end or error, which clears the shared fields and notifies
 * the callback; stop asks a stoppable current state to halt.
 */
package com.ctrip.lib.speechrecognizer.v2.engine;

import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.v2.model.AudioTextResult;
import com.ctrip.lib.speechrecognizer.v2.state.InitState;
import com.ctrip.lib.speechrecognizer.v2.state.State;
import com.ctrip.lib.speechrecognizer.v2.state.StoppableState;
import com.ctrip.lib.speechrecognizer.v2.state.TranslatingState;
import com.ctrip.lib.speechrecognizer.v2.util.DebugLog;
import com.ctrip.lib.speechrecognizer.v2.util.Util;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Audio2Text {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Audio2TextManager.AudioTextCallback audioTextCallback;
    /**
     * Null between sessions; getCurrentState and stop both treat null as no active session.
     */
    private State currentEngineState = null;
    /**
     * Token of the live session that each callback compares its captured token against; resetState
     * sets it to null so every pending callback is ignored.
     */
    private String currentToken;
    /**
     * Running text passed to Util.parseMessage with each message; the parsed result's
     * getSaveResult becomes the next value kept here.
     */
    private String translateText = "";
    /**
     * Stop type reported by getDependType at section end. stop overwrites it and resetState leaves
     * it unchanged, so a value set for one session carries into later ones until stop sets it
     * again.
     */
    private int stopDependType = 1;

    private void resetState() {
        currentEngineState = null;
        currentToken = null;
        translateText = "";
    }

    public SDKState getCurrentState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8280, new Class[0], SDKState.class);
        if (result.isSupported) {
            return (SDKState) result.result;
        }
        return currentEngineState == null ? null : currentEngineState.getState();
    }

    /**
     * Callback base that only fixes getToken, to a generated id or one the caller supplies; all
     * other StateCallback methods are left to subclasses.
     */
    public abstract static class StateCallbackWithId implements StateCallback  {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String token;

        public StateCallbackWithId() {
            token = CommonUtils.generateId();
        }

        public StateCallbackWithId(String token) {
            this.token = token;
        }

        @Override
        public String getToken() {
            return token;
        }
    }

    public void startRecognition(SRConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 8279, new Class[]{SRConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starting again drops the previous session's state, token and text. The old state object
        // is stopped here when it is stoppable.
        if (currentEngineState != null) {
            if (currentEngineState instanceof StoppableState) {
                ((StoppableState) currentEngineState).stop();
            }
            // Clearing currentToken here makes late callbacks from the stopped session fail their
            // token check.
            resetState();
        }
        final String sessionToken = CommonUtils.generateId();
        currentToken = sessionToken;
        InitState initState = new InitState();
        initState.setConfig(config);
        currentEngineState = initState;
        // The anonymous callback captures sessionToken, so each callback instance stays bound to
        // the session that created it.
        initState.doWork(new StateCallback() {

            @Override
            public void onOpenSocket() {
            }

            @Override
            public void onText(String bindToken, String msg) {
                if (PatchProxy.proxy(new Object[]{bindToken, msg}, this, changeQuickRedirect, false, 8287, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (!sessionToken.equals(currentToken)) {
                    return;
                }
                // A null result is ignored, leaving translateText as it was.
                AudioTextResult audioTextResult = Util.parseMessage(msg, translateText);
                if (audioTextResult != null) {
                    translateText = audioTextResult.getSaveResult();
                    // At section end the session finishes only when the current state is a
                    // TranslatingState, whose audio file path is reported; otherwise nothing is
                    // reported and the session stays open. Other results go to onText as partial
                    // text.
                    if (audioTextResult.isSectionEnd()) {
                        if (currentEngineState != null && currentEngineState instanceof TranslatingState) {
                            String tmpFilePath = ((TranslatingState) currentEngineState).getAudioFile();
                            // Calls this callback's own onEnd, which clears the session and passes
                            // the stop type stored by stop, or 1 when stop was never called.
                            onEnd(bindToken, getDependType(), tmpFilePath);
                        }
                    } else {
                        if (audioTextCallback != null) {
                            audioTextCallback.onText(bindToken, audioTextResult.getCurrentMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(SDKState state, String msg) {
                if (PatchProxy.proxy(new Object[]{state, msg}, this, changeQuickRedirect, false, 8283, new Class[]{SDKState.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (!sessionToken.equals(currentToken)) {
                    return;
                }
                if (audioTextCallback != null) {
                    audioTextCallback.onError(msg);
                }
                // Errors end the session with stop type 0 and no audio path, after the error
                // message has been delivered.
                onEnd(getToken(), 0, null);
            }

            @Override
            public void updateState(State currentState) {
                if (PatchProxy.proxy(new Object[]{currentState}, this, changeQuickRedirect, false, 8284, new Class[]{State.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!sessionToken.equals(currentToken)) {
                    return;
                }
                // Replaced even when no AudioTextCallback is set, so stop and getCurrentState
                // always see the newest state.
                currentEngineState = currentState;
                if (audioTextCallback != null && currentState != null) {
                    if (currentState.getState() == SDKState.RECODING) {
                        audioTextCallback.onStartRecord();
                    } else if (currentState.getState() == SDKState.RECORD_END) {
                        audioTextCallback.onEndRecord();
                    }
                }
            }

            @Override
            public void onEnd(String bindToken, int stopDependType, String audioPath) {
                if (PatchProxy.proxy(new Object[]{bindToken, new Integer(stopDependType), audioPath}, this, changeQuickRedirect, false, 8285, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!sessionToken.equals(currentToken)) {
                    return;
                }
                // Reset runs before notifying, so a callback that starts a new session from onEnd
                // is not undone by this reset.
                resetState();
                if (audioTextCallback != null) {
                    audioTextCallback.onEnd(audioPath, stopDependType);
                }
            }

            @Override
            public void onAudioVolumeChanged(String token, double volume) {
                if (PatchProxy.proxy(new Object[]{token, new Double(volume)}, this, changeQuickRedirect, false, 8286, new Class[]{String.class, Double.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Volume is forwarded without the token check, so it reaches the callback for any
                // session.
                if (audioTextCallback != null) {
                    audioTextCallback.onVolumeChanged(volume);
                }
            }

            @Override
            public String getToken() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8290, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return sessionToken;
            }

            @Override
            public SDKState getCurrentState() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8288, new Class[0], SDKState.class);
                if (result.isSupported) {
                    return (SDKState) result.result;
                }
                return Audio2Text.this.getCurrentState();
            }

            @Override
            public int getDependType() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8289, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                // Reads the outer field, so it reflects the latest value given to stop.
                return stopDependType;
            }

        });

    }

    public void setAudioTextCallback(Audio2TextManager.AudioTextCallback audioTextCallback) {
        this.audioTextCallback = audioTextCallback;
    }

    public void stop(int stopDependType) {
        if (PatchProxy.proxy(new Object[]{new Integer(stopDependType)}, this, changeQuickRedirect, false, 8281, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DebugLog.log("stop current state:" + currentEngineState);
        // Only a StoppableState can be halted; if the current state is another kind or null, the
        // call does nothing and stopDependType is not recorded.
        if (currentEngineState != null && currentEngineState instanceof StoppableState) {
            this.stopDependType = stopDependType;
            ((StoppableState) currentEngineState).stop();
        }
    }

}
