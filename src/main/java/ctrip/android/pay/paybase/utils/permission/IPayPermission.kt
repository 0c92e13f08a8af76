package ctrip.android.pay.paybase.utils.permission

/** A part the host app plugs into the pay SDK (see CtripPayInit). */
interface IPayPermission
