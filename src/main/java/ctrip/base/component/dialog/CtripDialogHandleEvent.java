package ctrip.base.component.dialog;

/** A step to run once a dialog is done with. */
public interface CtripDialogHandleEvent {
    void callBack();
}
