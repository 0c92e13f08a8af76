package ctrip.android.pay.paybase.utils.uri

/** A part the host app plugs into the pay SDK (see CtripPayInit). */
interface PayUriConfig
