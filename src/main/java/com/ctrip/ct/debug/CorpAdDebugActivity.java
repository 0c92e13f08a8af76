package com.ctrip.ct.debug;

import android.os.Bundle;
import android.widget.TextView;

import com.ctrip.ct.ad.ADSDKUtils;
import com.ctrip.ct.common.BaseCorpActivity;

/** The launch-ad SDK's state. */
public class CorpAdDebugActivity extends BaseCorpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("广告 SDK 已初始化: " + ADSDKUtils.isInited() + "\n正在显示广告: " + ADSDKUtils.isShowing());
        setContentView(text);
    }
}
