/*
 * Plain mutable bean with four string fields: OS version, app identifier, app version and
 * platform. The snake_case field names carry over unchanged into the getter and setter names.
 */
package com.ctrip.ct.model.dto;

public class DeviceAppInfo {
    private String os_version;
    private String app_identifier;
    private String app_version;
    private String platform;

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getApp_identifier() {
        return app_identifier;
    }

    public void setApp_identifier(String app_identifier) {
        this.app_identifier = app_identifier;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
