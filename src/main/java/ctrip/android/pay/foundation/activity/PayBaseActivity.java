package ctrip.android.pay.foundation.activity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

/** Base of the pay SDK's activities. */
public class PayBaseActivity extends CtripBaseActivity {
}
