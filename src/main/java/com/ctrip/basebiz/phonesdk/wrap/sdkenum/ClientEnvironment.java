package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/** Environment the phone SDK runs against. */
public enum ClientEnvironment {
    DEBUG,
    RELEASE
}
