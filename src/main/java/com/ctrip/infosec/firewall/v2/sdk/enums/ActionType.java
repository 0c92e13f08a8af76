package com.ctrip.infosec.firewall.v2.sdk.enums;

/**
 * The privacy firewall's answer to a sensitive call: listen lets the call through.
 */
public enum ActionType {
    listen, inject, reject;

    /**
     * The action a rule names; listen for an unknown or missing name.
     */
    public static ActionType getActionType(String name) {
        for (ActionType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return listen;
    }
}
