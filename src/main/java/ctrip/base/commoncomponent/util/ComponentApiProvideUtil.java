/*
 * Bridges the common components to app services. Opening pages goes through CTRouter, the privacy
 * mode through FoundationLibConfig's base info provider, and sharing through an Android
 * ACTION_SEND chooser. When no context is given, the current activity from FoundationContextHolder
 * stands in. All methods are static and keep no state.
 */
package ctrip.base.commoncomponent.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.crouter.CTRouter;

/** What the common components ask of the app: opening pages, sharing, the privacy mode. */
public class ComponentApiProvideUtil {

    public interface OnShareResultListener {
        void onShareResult(boolean started);
    }

    public static void openUrl(Context context, String url, String title) {
        // The title is ignored; only the URL reaches the router.
        CTRouter.openUri(context != null ? context : FoundationContextHolder.getCurrentActivity(), url);
    }

    /** Opens a web page in the app's web container. */
    public static void goToH5AdvContainer(Context context, String url, String title, String pageId, boolean hideNavBar) {
        // title, pageId and hideNavBar are not passed on, so this opens the URL exactly as openUrl
        // does.
        CTRouter.openUri(context != null ? context : FoundationContextHolder.getCurrentActivity(), url);
    }

    /** Opens an app URL from the current screen; false when nothing handled it. */
    public static boolean isJumpByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Context context = FoundationContextHolder.getCurrentActivity();
        // The current activity is preferred, and the application context is used when no activity
        // is known. The router's boolean is returned as is.
        return CTRouter.openUri(context != null ? context : FoundationContextHolder.getContext(), url);
    }

    public static boolean isPrivacyRestrictedMode() {
        FoundationLibConfig.BaseInfoProvider provider = FoundationLibConfig.getBaseInfoProvider();
        return provider != null && provider.getPrivacyRestrictedMode();
    }

    /**
     * Shares the first share item (title, text, linkUrl, imageUrl) through the system share sheet.
     */
    public static void callShareAction(Context context, String shareType, JSONArray shareData, String businessCode,
                                       boolean showResultToast, OnShareResultListener listener) {
        boolean started = false;
        // Only the first array element is used. A null array or a first element that is not an
        // object leaves started false.
        JSONObject item = shareData == null ? null : shareData.optJSONObject(0);
        if (context != null && item != null) {
            StringBuilder text = new StringBuilder();
            // The non-empty fields are joined with newlines in this order. For example, text "Hi",
            // an empty linkUrl and imageUrl "a.jpg" give "Hi\na.jpg".
            for (String key : new String[]{"text", "linkUrl", "imageUrl"}) {
                String value = item.optString(key, "");
                if (!value.isEmpty()) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(value);
                }
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, item.optString("title", ""));
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
            Intent chooser = Intent.createChooser(send, item.optString("title", ""));
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(chooser);
                // started only means the chooser opened; shareType, businessCode and
                // showResultToast are not used.
                started = true;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        if (listener != null) {
            listener.onShareResult(started);
        }
    }
}
