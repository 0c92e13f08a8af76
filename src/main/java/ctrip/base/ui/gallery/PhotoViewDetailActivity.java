package ctrip.base.ui.gallery;

import android.app.Activity;

/** The stand-alone photo page; the gallery's logs name its pages "page" rather than "layer". */
public class PhotoViewDetailActivity extends Activity {
}
