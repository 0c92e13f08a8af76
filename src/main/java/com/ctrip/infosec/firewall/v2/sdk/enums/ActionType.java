package com.ctrip.infosec.firewall.v2.sdk.enums;

/**
 * The privacy firewall's answer to a sensitive call: listen lets the call through.
 */
public enum ActionType {
    listen, inject, reject;

    /** The action a rule names; an unknown or missing name lets the call through (listen). */
    public static ActionType getActionType(String name) {
        if (name != null) {
            for (ActionType type : values()) {
                if (type.name().equalsIgnoreCase(name.trim())) {
                    return type;
                }
            }
        }
        return listen;
    }
}
