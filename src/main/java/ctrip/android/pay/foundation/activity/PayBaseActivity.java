package ctrip.android.pay.foundation.activity;

import android.os.Bundle;

import java.util.Collections;
import java.util.Map;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.foundation.data.PayDataStore;

/** Base of the pay SDK's activities. */
public class PayBaseActivity extends CtripBaseActivity {

    /**
     * The PayDataStore entries this page took when created, under their keys. They are put back
     * on save, so a recreated page (a rotation, say) finds them, and dropped when the page finishes.
     */
    protected Map<String, Object> storedValues() {
        return Collections.emptyMap();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Map.Entry<String, Object> entry : storedValues().entrySet()) {
            PayDataStore.putValue(entry.getKey(), entry.getValue());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            for (String key : storedValues().keySet()) {
                PayDataStore.removeValue(key);
            }
        }
    }
}
