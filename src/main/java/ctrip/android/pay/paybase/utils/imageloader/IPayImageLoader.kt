package ctrip.android.pay.paybase.utils.imageloader

/** A part the host app plugs into the pay SDK (see CtripPayInit). */
interface IPayImageLoader
