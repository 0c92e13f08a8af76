package ctrip.android.pay.paybase.utils.uri

/** Wraps the host app's URI config (null when the host gives none). */
class PayUriManager(val config: PayUriConfig?)
