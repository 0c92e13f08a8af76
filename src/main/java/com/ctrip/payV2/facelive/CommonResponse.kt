package com.ctrip.payV2.facelive

/** A face-check step's answer: its code, message and (on success) the token. */
class CommonResponse(val code: Int, val message: String?, val token: String? = null)
