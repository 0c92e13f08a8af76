package ctrip.android.view.h5v2.plugin;

/** A JS-bridge plugin of the H5 container (the default config adds none). */
public class H5Plugin {
}
