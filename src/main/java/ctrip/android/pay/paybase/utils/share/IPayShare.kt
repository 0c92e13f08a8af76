package ctrip.android.pay.paybase.utils.share

/** A part the host app plugs into the pay SDK (see CtripPayInit). */
interface IPayShare
