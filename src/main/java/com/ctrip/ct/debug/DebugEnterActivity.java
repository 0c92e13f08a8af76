package com.ctrip.ct.debug;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.config.CorpEngine;
import com.ctrip.ct.util.SharedPrefUtils;

import ctrip.android.basebusiness.utils.CommonUtil;

/**
 * The home address (environment) switch: the address typed becomes the home location, and with
 * "lock" it is kept for the next starts (BusinessActivity reads "switch_urls_share_pref_name").
 */
public class DebugEnterActivity extends BaseCorpActivity {
    private EditText urlInput;
    private CheckBox lockBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = SharedPrefUtils.getSharedPreferences("switch_urls_share_pref_name");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        urlInput = new EditText(this);
        urlInput.setHint("https://");
        urlInput.setText(CorpEngine.homeLocation() == null ? "" : CorpEngine.homeLocation().getUrl());
        root.addView(urlInput);
        lockBox = new CheckBox(this);
        lockBox.setText("锁定 (下次启动仍用此地址)");
        lockBox.setChecked(SharedPrefUtils.getBoolean(preferences, "isLock", false));
        root.addView(lockBox);
        Button save = new Button(this);
        save.setText("确定");
        save.setOnClickListener(v -> save(preferences));
        root.addView(save);
        setContentView(root);
    }

    private void save(SharedPreferences preferences) {
        String url = urlInput.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            CommonUtil.showToast("请输入地址");
            return;
        }
        CorpEngine.getInstance().updateHomeLocation(url);
        CorpDebugConstants.LockURL = lockBox.isChecked();
        SharedPrefUtils.putString(preferences, "current_url_key", CorpEngine.homeLocation().toString());
        preferences.edit().putBoolean("isLock", CorpDebugConstants.LockURL).apply();
        CommonUtil.showToast("已切换到 " + url);
        finish();
    }
}
