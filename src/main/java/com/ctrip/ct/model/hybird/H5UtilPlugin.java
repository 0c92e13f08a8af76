package com.ctrip.ct.model.hybird;

/** The page's "H5UtilPlugin" bridge object. */
public class H5UtilPlugin {
}
