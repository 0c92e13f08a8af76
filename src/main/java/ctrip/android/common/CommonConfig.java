package ctrip.android.common;

import com.ctrip.ct.leoma.model.CheckVersionResponse;

/** Switches from the last version check that the app's screens read. */
public class CommonConfig {

    /** The local switches of the last version-check answer; null before the first answer. */
    public static CheckVersionResponse.LocalSwitchConfig localSwitchConfig;
}
