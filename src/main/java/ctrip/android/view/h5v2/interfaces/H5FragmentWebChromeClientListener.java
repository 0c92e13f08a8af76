package ctrip.android.view.h5v2.interfaces;

/** A business listener on the H5 container's WebChromeClient (the default config has none). */
public interface H5FragmentWebChromeClientListener {
}
