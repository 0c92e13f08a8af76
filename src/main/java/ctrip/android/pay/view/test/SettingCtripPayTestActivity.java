/*
 * Activity whose only work in onCreate is to build a new SettingCtripPayTestFragment and hand it
 * to the fragment exchange controller, under a tag fetched over the Bus.
 */
package ctrip.android.pay.view.test;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.bus.Bus;

public class SettingCtripPayTestActivity extends CtripBaseActivity
{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 33866, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        SettingCtripPayTestFragment debugFragment = new SettingCtripPayTestFragment();
        // The fragment is installed only when a support fragment manager exists; otherwise nothing
        // is added.
        if(getSupportFragmentManager() != null)
        {
            // The tag comes from the "debug/getSettingFragmentTag" Bus call and is cast to String.
            CtripFragmentExchangeController.initFragment(getSupportFragmentManager(), debugFragment, (String) Bus.callData(this,"debug/getSettingFragmentTag"));
        }
    }
}
