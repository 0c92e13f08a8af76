package ctrip.base.component.dialog;

/** Told when the positive or negative button of a two-button dialog is pressed. */
public interface CtripHandleDialogFragmentEvent {
    void onPositiveBtnClick(String tag);

    void onNegtiveBtnClick(String tag);
}
