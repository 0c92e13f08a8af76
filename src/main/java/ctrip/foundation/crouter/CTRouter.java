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
        // A React Native page opens in the app's CRN screen.
        Intent intent = CRNURL.isCRNURL(url)
                ? new Intent(context, CorpCRNBaseActivity.class).putExtra(CRNBaseFragment.CRNURL_KEY, url)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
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
