package com.ctrip.ct.simlogin;

/**
 * The SIM one-click login: asks the carrier for the masked phone number and token of the SIM and
 * keeps the last good answer. The carrier's SDK is not part of this build, so a pre-fetch is
 * answered as unavailable ("200010", with an empty phone and token), and the kept answer stays
 * as it was.
 */
public class SimLoginManager {
    public static final String CODE_SUCCESS = "103000";
    public static final String CODE_UNAVAILABLE = "200010";
    private static final SimLoginManager instance = new SimLoginManager();

    private String simPhone;
    private String simToken;
    private int simCarrierType = -1;

    public static SimLoginManager instance() {
        return instance;
    }

    public void sendSimLoginAuth(String scene, ISimLoginResultListener listener) {
        if (listener != null) {
            listener.onComplete(CODE_UNAVAILABLE, "SIM login is not available", "", "", null, null, null);
        }
    }

    public String getSimPhone() {
        return simPhone;
    }

    public void setSimPhone(String simPhone) {
        this.simPhone = simPhone;
    }

    public String getSimToken() {
        return simToken;
    }

    public void setSimToken(String simToken) {
        this.simToken = simToken;
    }

    public int getSimCarrierType() {
        return simCarrierType;
    }

    public void setSimCarrierType(int simCarrierType) {
        this.simCarrierType = simCarrierType;
    }
}
