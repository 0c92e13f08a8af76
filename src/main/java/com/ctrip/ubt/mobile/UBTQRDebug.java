package com.ctrip.ubt.mobile;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;

/**
 * Debug QR codes. A URL with the host "ubt_debug" (for example
 * ctripcorp://ubt_debug?server=http://127.0.0.1:8080) points the agent at that debug server and
 * switches debug mode on; server= with no value switches it back.
 */
public class UBTQRDebug {
    private static final UBTQRDebug INSTANCE = new UBTQRDebug();

    public static UBTQRDebug getInstance() {
        return INSTANCE;
    }

    public boolean processURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!"ubt_debug".equals(uri.getHost())) {
            return false;
        }
        String server = uri.getQueryParameter("server");
        ConfigService.updateSettings(DispatcherContext.getInstance().getContext(), DebugUtil.KEY_DEBUG_SERVER,
                server == null ? "" : server);
        UBTInitiator.getInstance().setUBTDebugMode(!TextUtils.isEmpty(server));
        return true;
    }

    /**
     * At start, tells the user when the agent sends to a debug server.
     */
    public void debugModelAlert() {
        final String server = DebugUtil.getDebugServer();
        if (TextUtils.isEmpty(server)) {
            return;
        }
        UBTThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DispatcherContext.getInstance().getContext(), "UBT debug server: " + server, Toast.LENGTH_LONG).show();
            }
        });
    }
}
