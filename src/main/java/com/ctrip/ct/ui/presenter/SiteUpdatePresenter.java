package com.ctrip.ct.ui.presenter;

import com.ctrip.ct.config.CorpSiteConfigManager;

/** Refreshes the site config: drops the cached one and runs the version check again from the first host. */
public class SiteUpdatePresenter {

    public static void start() {
        CorpSiteConfigManager.getInstance().clearSiteConfigCache();
        BusinessPresenter.getInstance().startCheckVersion(true);
    }
}
