/*
 * Both checks use one host test. It parses the URL and requires http or https and a host, then
 * compares that host with the home location's host and with its last two labels. When there is no
 * home host, nothing is allowed.
 */
package com.ctrip.ct.config;

import android.net.Uri;
import android.text.TextUtils;

import com.ctrip.ct.leoma.model.HomeLocationBean;

/**
 * Which pages get the Leoma bridge injected and may be redirected inside the app: http(s) pages of the
 * home location's domain (and its subdomains).
 */
public class DomainFilter {
    private static final DomainFilter INSTANCE = new DomainFilter();

    public static DomainFilter getInstance() {
        return INSTANCE;
    }

    private boolean isHomeDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("https".equals(scheme) || "http".equals(scheme))) {
            return false;
        }
        HomeLocationBean home = CorpEngine.homeLocation();
        String homeHost = home == null ? null : home.getHost();
        if (TextUtils.isEmpty(homeHost)) {
            return false;
        }
        String root = rootDomain(homeHost);
        // Example: home host "m.x.y" gives the root "x.y". "p.q.x.y" and "x.y" pass, while "zx.y"
        // fails because it lacks the dot before the root.
        return host.equals(homeHost) || host.equals(root) || host.endsWith("." + root);
    }

    private static String rootDomain(String host) {
        String[] parts = host.split("\\.");
        // A host of two or fewer labels is its own root; otherwise only the last two labels are
        // kept.
        return parts.length <= 2 ? host : parts[parts.length - 2] + "." + parts[parts.length - 1];
    }

    public boolean isAllowInject(String url) {
        return isHomeDomain(url);
    }

    public boolean isAllowRedirect(String url) {
        return isHomeDomain(url);
    }
}
