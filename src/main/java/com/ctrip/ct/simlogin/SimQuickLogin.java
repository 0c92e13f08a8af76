package com.ctrip.ct.simlogin;

/** The server's answer to a SIM-token login. */
public class SimQuickLogin {

    public static class ResultStatus {
        public String returnCode;
        public String message;
    }

    public static class SimCardAuthenticateResponse {
        public String token;
        public ResultStatus resultStatus = new ResultStatus();
    }
}
