package ctrip.base.component.dialog;

/** Told when the button of a SINGLE dialog is pressed (tag: the dialog's tag). */
public interface CtripSingleDialogFragmentCallBack {
    void onSingleBtnClick(String tag);
}
