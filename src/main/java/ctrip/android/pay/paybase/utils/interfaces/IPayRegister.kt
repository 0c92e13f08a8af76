package ctrip.android.pay.paybase.utils.interfaces

/** A part the host app plugs into the pay SDK (see CtripPayInit). */
interface IPayRegister
