package com.ctrip.ct.ui;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's WebView runs no script: this keeps each evaluateJavascript callback so a test can answer as the page would. */
@Implements(WebView.class)
public class ShadowCapturingWebView extends ShadowWebView {
    public final List<ValueCallback<String>> callbacks = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        if (callback != null) {
            callbacks.add(callback);
        }
    }
}
