package ctrip.base.component.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shows business dialogs. Button presses and custom views are asked of the fragment when one is
 * given, else of the activity (whichever implements the callback interfaces).
 */
public class CtripDialogManager {

    public static CtripBaseDialogFragmentV2 showDialogFragment(FragmentManager fragmentManager, CtripDialogExchangeModel model,
                                                               Fragment fragment, FragmentActivity activity) {
        return showDialogFragment(fragmentManager, model, null, fragment, activity);
    }

    /** Returns the dialog shown, or null when there is nothing to show it in. */
    public static CtripBaseDialogFragmentV2 showDialogFragment(FragmentManager fragmentManager, CtripDialogExchangeModel model,
                                                               CtripDialogCallBackContainer container, Fragment fragment,
                                                               FragmentActivity activity) {
        if (fragmentManager == null || model == null || fragmentManager.isStateSaved()) {
            return null;
        }
        Object callbackOwner = fragment != null ? fragment : activity;
        CtripBaseDialogFragmentV2 dialog = CtripBaseDialogFragmentV2.newInstance(model, container, callbackOwner);
        dialog.show(fragmentManager, model.getTag());
        fragmentManager.executePendingTransactions();
        return dialog;
    }
}
