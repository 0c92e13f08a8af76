package com.ctrip.infosec.firewall.v2.sdk.enums;

/**
 * The privacy firewall's answer to a sensitive call: listen lets the call through.
 */
public enum ActionType {
    listen, inject, reject
}
