package com.ctrip.ct.debug;

import android.content.Intent;
import android.os.Bundle;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.util.SharedPrefUtils;
import com.ctrip.ubt.debug.UBTDebugActivity;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.devtools.activity.DevToolsActivity;

/**
 * A debug menu item's own tool, by "test_item_name": 1 the tracking (UBT) debug screen, 5 the
 * home-address lock ("is_checked"); without a name (the log item) the developer tools (log
 * server, log switch, files).
 */
public class DebugItemActivity extends BaseCorpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int item = extras == null ? 0 : extras.getInt("test_item_name");
        switch (item) {
            case 1:
                startActivity(new Intent(this, UBTDebugActivity.class));
                break;
            case 5:
                CorpDebugConstants.LockURL = extras.getBoolean("is_checked");
                SharedPrefUtils.getSharedPreferences("switch_urls_share_pref_name").edit()
                        .putBoolean("isLock", CorpDebugConstants.LockURL).apply();
                CommonUtil.showToast(CorpDebugConstants.LockURL ? "首页地址已锁定" : "首页地址已解锁");
                break;
            default:
                startActivity(new Intent(this, DevToolsActivity.class));
                break;
        }
        finish();
    }
}
