package ctrip.android.pay.foundation.util

import ctrip.android.pay.foundation.init.PayUser

object PayCommonUtil {
    /** A member is logged in when the host app gives a user id. */
    @JvmStatic
    fun isMemberLogin(): Boolean = !PayUser.getUserId().isNullOrEmpty()

    /** Non-member (guest) login: the host never reports one here. */
    @JvmStatic
    fun isNonMemberLogin(): Boolean = false
}
