/*
 * Settings object filled through chained setters, each returning this, so a caller can write new
 * SRConfig().setBizType(...).setUid(...). Fields start unset: false for the flags, null for the
 * strings and the auth type.
 */
package com.ctrip.lib.speechrecognizer.model;

import com.ctrip.lib.speechrecognizer.utils.SDKAuthType;

/** The recognizer's settings: logging, business type, user, environment and authentication. */
public class SRConfig {
    private boolean enablePrintLog;
    private boolean enableSaveLog;
    private String bizType;
    private String uid;
    private String environment;
    private String auth;
    /**
     * Chooses one of the two SDKAuthType ways; null until set.
     */
    private SDKAuthType authType;

    public boolean isEnablePrintLog() {
        return enablePrintLog;
    }

    /**
     * Setters never validate; any value, including null, is stored as given.
     */
    public SRConfig setEnablePrintLog(boolean enablePrintLog) {
        this.enablePrintLog = enablePrintLog;
        return this;
    }

    public boolean isEnableSaveLog() {
        return enableSaveLog;
    }

    public SRConfig setEnableSaveLog(boolean enableSaveLog) {
        this.enableSaveLog = enableSaveLog;
        return this;
    }

    public String getBizType() {
        return bizType;
    }

    public SRConfig setBizType(String bizType) {
        this.bizType = bizType;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public SRConfig setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getEnvironment() {
        return environment;
    }

    public SRConfig setEnvironment(String environment) {
        this.environment = environment;
        return this;
    }

    public String getAuth() {
        return auth;
    }

    public SRConfig setAuth(String auth) {
        this.auth = auth;
        return this;
    }

    public SDKAuthType getAuthType() {
        return authType;
    }

    public SRConfig setAuthType(SDKAuthType authType) {
        this.authType = authType;
        return this;
    }

    @Override
    public String toString() {
        // Leaves out auth and both log flags, so the auth value is not written when the config is
        // printed.
        return "SRConfig{bizType=" + bizType + ", uid=" + uid + ", environment=" + environment + ", authType=" + authType + "}";
    }
}
