package ctrip.base.ui.videoplayer.cache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** URLs whose cache use was already logged in this run (logged once per URL until released). */
public class VideoCacheLog {

    private static final Set<String> loggedUrls = Collections.synchronizedSet(new HashSet<String>());

    public static void removeLogedUrl(String url) {
        if (url != null) {
            loggedUrls.remove(url);
        }
    }
}
