package com.ctrip.ct.debug;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.common.CorpCRNBaseActivity;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNURL;

/** Opens a React Native (CRN) page by the URL typed. */
public class DebugFetchRNActivity extends BaseCorpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText urlInput = new EditText(this);
        urlInput.setHint("/rn_xxx/_crn_config?CRNModuleName=...&CRNType=1");
        root.addView(urlInput);
        Button open = new Button(this);
        open.setText("打开");
        open.setOnClickListener(v -> {
            String url = urlInput.getText().toString().trim();
            if (!CRNURL.isCRNURL(url)) {
                CommonUtil.showToast("不是 CRN 地址");
                return;
            }
            Intent intent = new Intent(this, CorpCRNBaseActivity.class);
            intent.putExtra(CRNBaseFragment.CRNURL_KEY, url);
            startActivity(intent);
        });
        root.addView(open);
        setContentView(root);
    }
}
