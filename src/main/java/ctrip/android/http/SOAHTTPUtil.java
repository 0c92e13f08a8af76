package ctrip.android.http;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class SOAHTTPUtil {
    private static final String SOA_PATH = "/restapi/soa2/";
    /**
     * The product's SOA gateway; CTHTTPClient's base-URL override maps it to the stand-in server.
     */
    private static final String SOA_GATEWAY = "https://m.app.example";

    /**
     * A relative SOA path such as "12538/createclientid.json" becomes
     * "&lt;gateway&gt;/restapi/soa2/12538/createclientid.json"; a full URL stays as it is.
     */
    public static String generateUrl(String url, boolean isSOA) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String path = url.startsWith("/") ? url.substring(1) : url;
        if (path.startsWith(SOA_PATH.substring(1))) {
            return SOA_GATEWAY + "/" + path;
        }
        return SOA_GATEWAY + SOA_PATH + path;
    }

    public static boolean isSOAUrl(String url) {
        return url != null && url.contains(SOA_PATH);
    }

    public static String appendFrom(String url, String from) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(from)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("from", from).build().toString();
    }

    /**
     * Bodies come unencrypted from the servers this app reaches, so the bytes are returned as read.
     */
    public static byte[] decryptResponseIfNeed(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? new byte[0] : body.bytes();
    }

    public static class OrgJsonException extends RuntimeException {
        public OrgJsonException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
