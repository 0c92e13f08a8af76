package ctrip.base.component.dialog;

import android.view.View;

/** What a caller hands a dialog besides its model: a ready content view for CUSTOMER dialogs. */
public class CtripDialogCallBackContainer {
    public View customView;
}
