/*
 * Settings fixed at build time by a fluent Builder and read directly by FileDownloader through
 * package-private fields.
 */
package ctrip.business.filedownloader;

/** One download request: URL, key, network rule, file policy and callback. */
public class DefaultDownloadConfig {

    final String url;
    final String key;
    final boolean wifiOnly;
    /**
     * When null, FileDownloader skips the duplicate check and saves under the cache directory,
     * named by the URL's MD5.
     */
    final FileTypePolicy fileTypePolicy;
    final DownloadCallback callback;

    private DefaultDownloadConfig(Builder builder) {
        this.url = builder.url;
        // Without an explicit key the URL is the key, so two downloads of one URL share running
        // entries and a stored file path in FileDownloader.
        this.key = builder.key != null ? builder.key : builder.url;
        this.wifiOnly = builder.wifiOnly;
        this.fileTypePolicy = builder.fileTypePolicy;
        this.callback = builder.callback;
    }

    public static class Builder {
        private String url;
        private String key;
        private boolean wifiOnly;
        private FileTypePolicy fileTypePolicy;
        private DownloadCallback callback;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public Builder setFileTypePolicy(FileTypePolicy fileTypePolicy) {
            this.fileTypePolicy = fileTypePolicy;
            return this;
        }

        public Builder setCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Nothing is checked here; a config without a URL is ignored by FileDownloader.enqueue.
         */
        public DefaultDownloadConfig build() {
            return new DefaultDownloadConfig(this);
        }
    }
}
