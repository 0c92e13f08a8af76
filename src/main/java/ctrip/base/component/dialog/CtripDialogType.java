package ctrip.base.component.dialog;

/** Kinds of the business dialogs: one button, custom content, or a progress spinner. */
public enum CtripDialogType {
    SINGLE,
    CUSTOMER,
    PROGRESS
}
