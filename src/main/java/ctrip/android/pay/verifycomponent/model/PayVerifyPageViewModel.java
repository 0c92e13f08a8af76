/*
 * A plain holder for one verification session. CTPVerifyManager fills it from the caller's JSON
 * and the init answer, and VerifyMethod and its subclasses read it. The accessors do no checks, so
 * any object field may stay null until it is set, and fullScreen starts as false.
 */
package ctrip.android.pay.verifycomponent.model;

/** What a verify page needs: the caller's ids, the server's nonce and the user's phone. */
public class PayVerifyPageViewModel {
    /**
     * Wraps the phone number from the init answer; CTPVerifyManager writes phoneNo directly to the
     * public field.
     */
    public static class AuthInfo {
        public String phoneNo;

        public String getPhoneNo() { return phoneNo; }
    }

    /**
     * Sent as requestId in the verify request and also put into the success, failure and cancel
     * results.
     */
    private String requestID;
    /**
     * VerifyMethod copies this into mNonce once, at construction, so setting it later does not
     * change the request.
     */
    private String nonce;
    private String sourceToken;
    private String source;
    private String merchantId;
    /**
     * Taken from the init answer's countryCode.
     */
    private String countryCode;
    private String showPhoneNo;
    /**
     * Read from the caller's isFullScreen key, which is false when the key is missing.
     */
    private boolean fullScreen;
    private AuthInfo authInfo;
    private PayPasswordABTestModel abTestInfo;

    public String getRequestID() { return requestID; }
    public void setRequestID(String requestID) { this.requestID = requestID; }
    public String getNonce() { return nonce; }
    public void setNonce(String nonce) { this.nonce = nonce; }
    public String getSourceToken() { return sourceToken; }
    public void setSourceToken(String sourceToken) { this.sourceToken = sourceToken; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getShowPhoneNo() { return showPhoneNo; }
    public void setShowPhoneNo(String showPhoneNo) { this.showPhoneNo = showPhoneNo; }
    public boolean isFullScreen() { return fullScreen; }
    public void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
    public AuthInfo getAuthInfo() { return authInfo; }
    public void setAuthInfo(AuthInfo authInfo) { this.authInfo = authInfo; }
    public PayPasswordABTestModel getAbTestInfo() { return abTestInfo; }
    public void setAbTestInfo(PayPasswordABTestModel abTestInfo) { this.abTestInfo = abTestInfo; }
}
