package ctrip.android.view.h5v2.view;

import android.content.Context;
import android.webkit.WebView;

/** The H5 container's WebView; preloaded ones are built ahead of use on the Application context. */
public class H5WebView extends WebView {

    private final boolean preloaded;

    public H5WebView(Context context, boolean preloaded) {
        super(context);
        this.preloaded = preloaded;
    }

    public boolean isPreloaded() {
        return preloaded;
    }
}
