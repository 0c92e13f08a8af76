package com.ctrip.ct.model.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;
import com.ctrip.ct.leoma.model.InitFrame;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.ui.activity.WebViewActivity;

/**
 * Opens the page an init_frame request describes: the web activity on top navigates itself,
 * otherwise a new WebViewActivity is started with the frame as its "pageData".
 */
public class InitFrameHelper {

    public static void resolveDetail(InitFrame frame) {
        if (frame == null) {
            return;
        }
        Activity current = CorpActivityNavigator.getInstance().currentActivity();
        if (current instanceof WebViewActivity && !current.isFinishing()) {
            ((WebViewActivity) current).startNavigation(frame);
            return;
        }
        Context context = current != null ? current : CorpContextHolder.getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("pageData", frame);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
