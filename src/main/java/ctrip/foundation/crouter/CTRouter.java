package ctrip.foundation.crouter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ctrip.ct.common.CorpCRNBaseActivity;

import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNURL;

/** Opens a URL with the activity that handles it (the app's own first; CRN pages in its CRN screen). */
public class CTRouter {

    /** True when an activity was started for the URL. */
    public static boolean openUri(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        if (CRNURL.isCRNURL(url)) {
            // A React Native page opens in the app's CRN screen.
            intent = new Intent(context, CorpCRNBaseActivity.class).putExtra(CRNBaseFragment.CRNURL_KEY, url);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
