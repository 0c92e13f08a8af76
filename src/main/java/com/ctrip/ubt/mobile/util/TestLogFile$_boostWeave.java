/*
 * Gates Environment.getExternalStorageDirectory behind the privacy check that TestLogFile relies
 * on. A patch on EnvironmentHook.changeQuickRedirect may answer first. After that, the real
 * directory is returned only when PrivacyManager answers ActionType.listen, and null is returned
 * otherwise.
 */
package com.ctrip.ubt.mobile.util;

import android.os.Environment;

import com.ctrip.infosec.firewall.v2.sdk.PrivacyManager;
import com.ctrip.infosec.firewall.v2.sdk.aop.android.os.EnvironmentHook;
import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.NameRegex;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.FoundationContextHolder;

import java.io.File;

public class TestLogFile$_boostWeave {
    private TestLogFile$_boostWeave() {
    }

    /**
     * Negative lookahead: the pattern matches every name that does not begin with
     * ctrip/foundation/util/.
     */
    @NameRegex("(?!ctrip/foundation/util/).*")
    @Proxy("getExternalStorageDirectory")
    @TargetClass("android.os.Environment")
    public static File com_ctrip_infosec_firewall_v2_sdk_aop_android_os_EnvironmentHook_getExternalStorageDirectory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, EnvironmentHook.changeQuickRedirect, true, 8032,
                new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        if(ActionType.listen.equals(PrivacyManager.getInstance()
                .checkPrivacyV2(FoundationContextHolder.getContext(), "android.os.Environment", "getExternalStorageDirectory"))) {
            return Environment.getExternalStorageDirectory();
        }
        // Callers that build paths with String.valueOf turn this null into the text "null", while
        // the size methods check for it and return 0.
        return null;
    }
}
