/*
 * Debug screen that lists the three language codes as radio buttons, marks the current one, and on
 * a new pick applies it when DeviceUtils.shouldUpdateAppLanguage allows, storing it in CorpConfig
 * and CTStorage.
 */
package com.ctrip.ct.debug;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.corpfoundation.base.Config;
import com.ctrip.ct.util.DeviceUtils;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.common.CorpConfig;

/** Switches the app language ("chs", "cht", "en"); pages opened afterwards use it. */
public class DebugLanguageActivity extends BaseCorpActivity {
    private static final String[] LANGUAGES = {"chs", "cht", "en"};
    private static final String[] NAMES = {"简体中文", "繁體中文", "English"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioGroup group = new RadioGroup(this);
        for (int i = 0; i < LANGUAGES.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1, so id i + 1 maps back to index i; e.g. "en" at index 2 has id 3, and
            // the listener reads LANGUAGES[3 - 1].
            button.setId(i + 1);
            button.setText(NAMES[i]);
            button.setChecked(LANGUAGES[i].equals(Config.CURRENT_LANGUAGE));
            group.addView(button);
        }
        // Set after the loop, so the button checked there does not trigger it.
        group.setOnCheckedChangeListener((g, checkedId) -> {
            if (checkedId < 1 || checkedId > LANGUAGES.length) {
                return;
            }
            String language = LANGUAGES[checkedId - 1];
            if (DeviceUtils.shouldUpdateAppLanguage(language, false)) {
                CorpConfig.SYSTEM_LANGUAGE = language;
                // Stored as a locale: "en" becomes "en_US", and both Chinese codes become "zh_CN".
                CTStorage.getInstance().set("corp_common", "corp_app_language", "en".equals(language) ? "en_US" : "zh_CN", -1L);
                CommonUtil.showToast(NAMES[checkedId - 1]);
            }
        });
        setContentView(group);
    }
}
