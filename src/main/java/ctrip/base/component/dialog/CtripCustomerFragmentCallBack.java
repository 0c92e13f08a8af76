package ctrip.base.component.dialog;

import android.view.View;

/** Gives the content view of a CUSTOMER dialog with the given tag. */
public interface CtripCustomerFragmentCallBack {
    View getCustomerView(String tag);
}
