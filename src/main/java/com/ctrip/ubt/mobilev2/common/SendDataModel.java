package com.ctrip.ubt.mobilev2.common;

/**
 * One framed upload and what came back for it.
 */
public class SendDataModel {
    public byte[] requsetData;
    public byte[] responseData;
    public int httpResponseCode = -1;
    public String httpResponseClientIp = "";
    public SendChannels sendChannel;

    public SendDataModel(byte[] requsetData) {
        this.requsetData = requsetData;
    }
}
