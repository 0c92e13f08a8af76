/*
 * Resolves a host name with the platform DNS lookup. It reports every address found and the time
 * spent, as a string map.
 */
package com.ctrip.ubt.mobile.metric;

import android.text.TextUtils;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves a host for the H5 bridge's domain_lookup.
 */
public class CDNCheck {
    private static final CDNCheck INSTANCE = new CDNCheck();

    public static CDNCheck getInstance() {
        return INSTANCE;
    }

    /**
     * {status, host, ips, cost}; null when the host is empty or does not resolve.
     */
    public Map<String, String> domainLookup(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        long start = System.currentTimeMillis();
        try {
            StringBuilder ips = new StringBuilder();
            // getAllByName blocks until the lookup ends, so the calling thread waits on the
            // network.
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (ips.length() > 0) {
                    ips.append(',');
                }
                // Addresses are joined with commas and no trailing comma, so two addresses a and b
                // give "a,b".
                ips.append(address.getHostAddress());
            }
            Map<String, String> result = new HashMap<String, String>();
            result.put("status", "success");
            result.put("host", host);
            result.put("ips", ips.toString());
            // The cost is in milliseconds, as a decimal string, and covers both the lookup and the
            // joining.
            result.put("cost", String.valueOf(System.currentTimeMillis() - start));
            return result;
        } catch (Exception e) {
            // Any failure, such as an unknown host or a security refusal, returns null just as an
            // empty host does, so callers cannot tell these cases apart.
            return null;
        }
    }
}
