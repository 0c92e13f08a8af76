package com.ctrip.ct.common;

import android.os.Bundle;

import com.ctrip.ct.leoma.model.ActNavigationModel;
import com.ctrip.ct.leoma.model.NavigationType;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.ui.activity.WebViewActivity;

/** Opens the app's screens by what they show. */
public class RouterService {

    /** Opens the URL in a new web page screen (WebViewActivity reads it from "KEY_EXTRA_DATA"). */
    public static void startWebViewActivity(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_EXTRA_DATA", url);
        CorpActivityNavigator.getInstance().dispatchNavigation(new ActNavigationModel(WebViewActivity.class, bundle, NavigationType.push));
    }
}
