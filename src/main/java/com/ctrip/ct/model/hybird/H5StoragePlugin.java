package com.ctrip.ct.model.hybird;

/** The page's "H5StoragePlugin" bridge object. */
public class H5StoragePlugin {
}
