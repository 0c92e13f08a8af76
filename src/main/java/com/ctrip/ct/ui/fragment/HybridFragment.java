package com.ctrip.ct.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A page of an offline (hybrid) package: a web page whose loading overlay is shown only when the
 * "show_loading" argument asks for it, and whose navigation bar the "hide nav bar flag" argument hides.
 */
public class HybridFragment extends WebViewComponent {

    public void initCorpWebView() {
        initWebView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            needShowLoadingAfterAdded = args.getBoolean("show_loading", needShowLoadingAfterAdded);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (args != null && args.getBoolean("hide nav bar flag", false)) {
            isDisplayNavigationBar(false, null);
        }
        return view;
    }
}
