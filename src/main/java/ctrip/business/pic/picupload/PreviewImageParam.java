package ctrip.business.pic.picupload;

import java.util.List;

/**
 * The request of {@link CtripFileUploader#combinePreviewImageUrl}: the image URLs to preview, their
 * upload channel and, when the caller has one, the Authorization value to append.
 */
public class PreviewImageParam {
    private List<String> urls;
    private String channel;
    private String auth;

    public PreviewImageParam(List<String> urls, String channel, String auth) {
        this.urls = urls;
        this.channel = channel;
        this.auth = auth;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getChannel() {
        return channel;
    }

    public String getAuth() {
        return auth;
    }
}
