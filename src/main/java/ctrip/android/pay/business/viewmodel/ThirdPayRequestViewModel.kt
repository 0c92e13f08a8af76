package ctrip.android.pay.business.viewmodel

/** A hand-off to a wallet app, with the ids its traces carry. */
class ThirdPayRequestViewModel(val logTraceViewModel: LogTraceViewModel?)
