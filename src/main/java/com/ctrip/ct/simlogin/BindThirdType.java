package com.ctrip.ct.simlogin;

/** The third party whose token is exchanged for the app's login. */
public enum BindThirdType {
    CMCC
}
