package ctrip.android.pay.paybase.utils.hybrid.view

/** A part the host app plugs into the pay SDK (see CtripPayInit). */
interface IPayHybirdViewInterface
