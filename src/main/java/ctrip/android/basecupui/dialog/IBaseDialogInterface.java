package ctrip.android.basecupui.dialog;

/** Callbacks of the UI dialogs. */
public interface IBaseDialogInterface {

    interface IbuttonOnClickListener {
        void onClick();
    }
}
