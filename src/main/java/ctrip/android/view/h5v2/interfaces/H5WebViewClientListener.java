package ctrip.android.view.h5v2.interfaces;

/** A business listener on the H5 container's WebViewClient (the default config has none). */
public interface H5WebViewClientListener {
}
