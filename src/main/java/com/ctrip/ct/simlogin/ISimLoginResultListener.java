package com.ctrip.ct.simlogin;

/** The answer of the carrier's SIM pre-fetch: code, message, masked phone and token. */
public interface ISimLoginResultListener {
    void onComplete(String resultCode, String resultMsg, String securityPhone, String token,
                    String extra4, String extra5, String extra6);
}
