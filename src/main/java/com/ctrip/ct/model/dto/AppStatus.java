/*
 * Three app states as plain enum constants: Normal, NewInstall and Update.
 */
package com.ctrip.ct.model.dto;

public enum AppStatus {
    Normal, NewInstall, Update
}
