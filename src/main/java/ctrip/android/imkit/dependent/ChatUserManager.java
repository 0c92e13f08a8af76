package ctrip.android.imkit.dependent;

import ctrip.android.common.LoginConfig;

/** The IM user: the signed-in app user. */
public class ChatUserManager {

    public static boolean isLogin() {
        return LoginConfig.isLogined();
    }
}
