package com.ctrip.ct.model.hybird;

/** The page's "H5PayPlugin" bridge object. */
public class H5PayPlugin {
}
