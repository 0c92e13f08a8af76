package ctrip.android.pay.paybase.utils.password

/** A part the host app plugs into the pay SDK (see CtripPayInit). */
interface IPayPassword
