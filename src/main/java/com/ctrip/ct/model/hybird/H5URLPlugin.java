package com.ctrip.ct.model.hybird;

/** The page's "H5URLPlugin" bridge object. */
public class H5URLPlugin {
}
