// Stand-in for ExoPlayer 2.11 (that version is not served; the served 2.19 has other signatures).
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
    public static final class Builder {
        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl();
        }
    }
}
