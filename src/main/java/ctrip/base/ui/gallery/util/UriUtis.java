/*
 * Sorts a scanned QR-code string into one of the UriType categories and opens URLs in the app,
 * with several jump methods that differ in how they choose between a CRN or URL route and the H5
 * container. obtainUriTypeFromQrcode runs its checks in a fixed order, and the first match wins.
 * Each jump method first records the URL as a page view through logUri and then hands it to
 * ComponentApiProvideUtil. Every method begins with a PatchProxy check; when a patch reports
 * isSupported, the patch's result or early return replaces the body.
 */
package ctrip.base.ui.gallery.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.base.commoncomponent.util.ComponentApiProvideUtil;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

public class UriUtis {
    private static final String TAG = "ctrip.base.ui.gallery.util.UriUtis";
    /**
     * Patch hook read by every PatchProxy.proxy call in this class; while it is null the normal
     * bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private UriUtis() {
    }

    public enum UriType {
        /** 内部URL */
        INNER,
        /** 内部HTTP URL */
        INNER_HTTP,
        /** 外部URL */
        EXTERNAL_HTTP,
        /** 非法二维码 */
        ILLEGAL,
        /**CRN**/
        CRN;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * obtain the qr code uri type
     *
     * @param qrCode
     * @return
     */
    public static UriType obtainUriTypeFromQrcode(String qrCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{qrCode}, null, changeQuickRedirect, true, 41855, new Class[]{String.class}, UriType.class);
        if (result.isSupported) {
            return (UriType) result.result;
        }
        if (TextUtils.isEmpty(qrCode)) {
            return UriType.ILLEGAL;
        } else if (CtripURLUtil.isCRNURL(qrCode)) {
            return UriType.CRN;
        } else if (qrCode.startsWith("ctrip://")) {
            return UriType.INNER;
        }

        Uri uri = Uri.parse(qrCode);
        Map<String, String> valMap = CtripURLUtil.getValueMap(uri);
        String base64App = valMap.get("app_open_url");
        if (!TextUtils.isEmpty(base64App)) {
            String app = null;
            byte[] base64Bytes = null;
            try {
                base64Bytes = Base64.decode(base64App, Base64.DEFAULT);
                if (base64Bytes != null) {
                    app = new String(base64Bytes, "UTF-8");
                    if (app.startsWith("ctrip://")) {
                        return UriType.INNER;
                    }
                }
            } catch (Throwable e) {
                return UriType.ILLEGAL;
            }
        }

        String httpUrl = qrCode.toLowerCase();
        if (httpUrl.startsWith("http://") || httpUrl.startsWith("https://")) {
            Uri parse = Uri.parse(httpUrl);
            String host = parse.getHost();
            if (!TextUtils.isEmpty(host)) {
                if (StringUtil.isCtripURL(httpUrl)) {
                    return UriType.INNER_HTTP;
                }
                return UriType.EXTERNAL_HTTP;
            }
        }

        return UriType.ILLEGAL;
    }


    /**
     * 通过 {@link Context} 进行跳转
     *
     * @param context
     * @param uri
     */
    public static void jump(Context context, String uri) {
        if (PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, 41859, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logUri(uri);
        if (CtripURLUtil.isCRNURL(uri) || uri.startsWith("/")) {
            ComponentApiProvideUtil.openUrl(context, uri, null);
        } else {//h5
            ComponentApiProvideUtil.goToH5AdvContainer(context, uri, "", "", false);
        }
        return;
    }

    /**
     * 通过 {@link Context} 进行跳转
     *
     * @param context
     * @param uri
     */
    public static void jump4CRN(Context context, String uri) {
        if (PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, 41857, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logUri(uri);
        // Unlike jump, no routing test is made: every string goes to openUrl.
        ComponentApiProvideUtil.openUrl(context, uri, null);
    }

    public static void jump4SchemeCtrip(String uri) {
        if (PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 41856, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        logUri(uri);
        // The boolean from isJumpByUrl is ignored, so the caller cannot tell whether a jump
        // happened.
        ComponentApiProvideUtil.isJumpByUrl(uri);
    }

    public static void jump4SchemeHTTP(Activity context, String uri) {
        if (PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, 41858, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logUri(uri);
        // Differs from jump only in that a string beginning with "/" is not sent to openUrl and so
        // opens in the H5 container.
        if (CtripURLUtil.isCRNURL(uri)) {
            ComponentApiProvideUtil.openUrl(context, uri, null);
        } else {//h5
            ComponentApiProvideUtil.goToH5AdvContainer(context, uri, "", "", false);
        }
    }

    private static void logUri(String uri) {
        if (PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 41860, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("url", uri);
        // Each jump is recorded as a page view under one fixed page name, with the target in the
        // "url" key.
        UBTLogUtil.logPageView("myctrip_qrcode_jump_page",data);
    }
}
