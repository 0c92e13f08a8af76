package ctrip.business.filedownloader;

/** What a queued or running download looked like when a new one with the same key arrived. */
public class CallSnapshot {

    private final String key;
    private final String url;

    CallSnapshot(String key, String url) {
        this.key = key;
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
