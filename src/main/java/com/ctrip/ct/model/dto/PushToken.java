/*
 * Plain mutable bean that pairs a push token with an identifier and a platform string. Each field
 * has a getter and a setter, and the class adds no logic.
 */
package com.ctrip.ct.model.dto;

public class PushToken {
    private String push_token;
    private String identifier;
    private String platform;

    public String getPush_token() {
        return push_token;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
