/*
 * Abstract HTTP request whose subclasses supply a URL and a path; noEmptyUrl returns the URL, or
 * the path when the URL is empty, and setHead lets subclasses fill a JSON header, doing nothing by
 * default.
 */
package ctrip.android.imlib.sdk.communication.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class IMHttpRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract String path();

    public void setHead(JSONObject headObject) {
    }

    public abstract String url();

    public String noEmptyUrl() {
        // Hot-patch redirect: a loaded patch may supply the result instead
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20432, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String url = url();
        // TextUtils.isEmpty treats null and "" alike, so either url() result falls back to path().
        if (TextUtils.isEmpty(url)) {
            return path();
        }
        return url;
    }
}
