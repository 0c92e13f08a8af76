/*
 * Debug dialog that skips the login page: a non-blank token typed in is written as a "token"
 * cookie for the home location's URL and flushed, and a toast reports the result.
 */
package com.ctrip.ct.debug;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.ctrip.ct.common.BaseDialogFragment;
import com.ctrip.ct.config.CorpEngine;

import ctrip.android.basebusiness.utils.CommonUtil;

/** Log in without the login page: the token typed is set as the home site's "token" cookie. */
public class DebugLoginDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText tokenInput = new EditText(requireContext());
        tokenInput.setHint("token");
        return new AlertDialog.Builder(requireContext())
                .setTitle("免登录")
                .setView(tokenInput)
                .setPositiveButton("登录", (dialog, which) -> {
                    // Trimmed first, so input of only spaces counts as empty and leaves the cookie
                    // untouched.
                    String token = tokenInput.getText().toString().trim();
                    if (TextUtils.isEmpty(token)) {
                        CommonUtil.showToast("请输入 token");
                        return;
                    }
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie(CorpEngine.homeLocation().getUrl(), "token=" + token);
                    // Writes the cookies to persistent storage right away instead of waiting for
                    // CookieManager's own sync.
                    cookieManager.flush();
                    CommonUtil.showToast("已设置登录 token");
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
