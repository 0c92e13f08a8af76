package ctrip.foundation.videoupload;

/**
 * Result of one video generation handed from the media module to the upload flow.
 */
public class CTGenerateResult {
    public int retCode;
    public String descMsg;
}
