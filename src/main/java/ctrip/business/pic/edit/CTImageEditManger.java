/*
 * Starts the image editor activity from an Activity or a Fragment. Both open methods build the
 * Intent through tryGetIntent, which drops repeated calls within 500 ms and validates the config.
 * It then stores the config in CTImageEditDataHolder under a fresh tag and puts that tag in the
 * Intent so the editor can fetch it. The launch uses the config's result code as its request code.
 */
package ctrip.business.pic.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CTImageEditManger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Elapsed realtime of the last successful launch. The starting -1 makes the first duration
     * large, so the first call is let through.
     */
    private static long sLastClickTime = -1;

    public static void open(Activity activity, CTImageEditConfig config) {
        if (PatchProxy.proxy(new Object[]{activity, config}, null, changeQuickRedirect, true, 46349, new Class[]{Activity.class, CTImageEditConfig.class}, void.class).isSupported) {
            return;
        }

        if (activity == null) {
            return;
        }
        final Intent intent = tryGetIntent(activity, config);
        if (intent != null) {
            activity.startActivityForResult(intent, config.getResultCode());
        }
    }

    public static void open(Fragment host, CTImageEditConfig config) {
        if (PatchProxy.proxy(new Object[]{host, config}, null, changeQuickRedirect, true, 46350, new Class[]{Fragment.class, CTImageEditConfig.class}, void.class).isSupported) {
            return;
        }

        if (host == null) {
            return;
        }
        // The Fragment's context builds the Intent, but the launch goes through the Fragment so
        // the result is delivered to the Fragment.
        final Intent intent = tryGetIntent(host.getContext(), config);
        if (intent != null) {
            host.startActivityForResult(intent, config.getResultCode());
        }
    }

    private static Intent tryGetIntent(Context context, CTImageEditConfig config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, config}, null, changeQuickRedirect, true, 46351, new Class[]{Context.class, CTImageEditConfig.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // 500ms 内的重复打开忽略
        long cur = SystemClock.elapsedRealtime();
        long duration = cur - sLastClickTime;
        // Example: a launch at 10,000 ms and another at 10,300 ms gives a duration of 300, so the
        // second returns null. A duration of exactly zero is not blocked.
        if (duration < 500 && duration > 0) {
            return null;
        }
        if (config == null) {
            return null;
        }
        if (config.isLegalConfig()) {
            // Set only after validation passes, so rejected configs do not start the 500 ms
            // window.
            sLastClickTime = SystemClock.elapsedRealtime();
            final String tag = "tag" + System.currentTimeMillis();
            CTImageEditDataHolder.put(tag, config);
            final Intent intent = new Intent(context, CTImageEditActivity.class);
            intent.putExtra("tag", tag);
            return intent;
        }
        return null;
    }
}
