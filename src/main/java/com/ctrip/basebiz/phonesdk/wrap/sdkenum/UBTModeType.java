package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/** How the phone SDK traces: not at all, through the app's tracking agent, or by starting it. */
public enum UBTModeType {
    NOUSEUBT,
    USEUBT_APP,
    USEUBT_SDK
}
