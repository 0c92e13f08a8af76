package com.ctrip.ct.model.leoma.frame;

import android.text.TextUtils;

import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.corpfoundation.ubt.CorpLog;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.leoma.model.HomeLocationBean;
import com.ctrip.ct.util.SharedPrefUtils;

/**
 * Domain check before the first page: the home location must be a https/http URL with a host; a valid one
 * becomes the cached DNS (PREF_DNS) and the listener (may be null) loads the home URL.
 */
public class LeomaCheckDM {
    private static final LeomaCheckDM INSTANCE = new LeomaCheckDM();

    public static LeomaCheckDM getInstance() {
        return INSTANCE;
    }

    public void startValidate(LeomaStorageShift.ILocalStorageMoveListener listener) {
        HomeLocationBean home = CorpEngine.homeLocation();
        boolean valid = home != null && !TextUtils.isEmpty(home.getHost())
                && ("https".equals(home.getScheme()) || "http".equals(home.getScheme()));
        CorpLog.d("LeomaCheckDM", "validate " + (home == null ? null : home.getUrl()) + ": " + valid);
        if (!valid) {
            return;
        }
        SharedPrefUtils.putString("PREF_DNS", home.getUrl());
        if (listener != null) {
            ThreadUtils.runOnUIThread(listener::loadHomeUrl);
        }
    }
}
