package com.ctrip.ct.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

/** A scanned address in the app's web page screen: WebViewActivity showing the "url" extra. */
@Route(path = "/Business/SimpleWebViewActivity")
public class SimpleWebViewActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("KEY_EXTRA_DATA", getIntent().getStringExtra("url"));
        super.onCreate(savedInstanceState);
    }
}
