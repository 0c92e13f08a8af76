/*
 * Sets up web-page activities. onCreate calls the subclass's setContentView after the base setup,
 * so the page code and the launcher already exist when the layout is built. currentView and
 * currentWV prefer the subclass's current web fragment and fall back to the base lookup over all
 * fragments.
 */
package com.ctrip.ct.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ctrip.ct.model.protocol.IWebFragmentListener;

/** Base of the activities that show web pages: the subclass sets its layout, then reads its views. */
public abstract class BaseCorpWebActivity extends BaseCorpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    public abstract void setContentView();

    public abstract Fragment getCurrentWebView();

    public abstract Fragment getWebViewByIndex(int index);

    @Override
    public Fragment currentView() {
        Fragment fragment = getCurrentWebView();
        return fragment != null ? fragment : super.currentView();
    }

    @Override
    public IWebFragmentListener currentWV() {
        Fragment fragment = getCurrentWebView();
        // When the current fragment is not a web page, the lookup falls back to the base search,
        // which may find a different fragment.
        return fragment instanceof IWebFragmentListener ? (IWebFragmentListener) fragment : super.currentWV();
    }
}
