package ctrip.android.pay.foundation.viewmodel

/** What the card page does with the card: add a new one, update (e.g. expiry) or check it. */
enum class PayCardOperateEnum { ADD, UPDATE, CHECK }
