package ctrip.base.ui.videoplayer.page;

import android.app.Activity;

/** The full-page video screen; the player treats its window as its own. */
public class CTVideoPlayerActivity extends Activity {
}
