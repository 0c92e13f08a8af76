/*
 * Mutable holder that CtripUIDialog reads when it builds its view. The type is fixed at
 * construction, and every other value can be set until the dialog is created. Unset values are
 * safe: a null title shows no text, null button texts fall back to the platform's Cancel and OK, a
 * null listener makes the primary button only close the dialog, and cancelAble defaults to false.
 */
package ctrip.android.basecupui.dialog;

/** Content and buttons of a CtripUIDialog. */
public class CtripUIDialogConfig {

    public enum CtripUIDialogType {
        /** Title with a primary and a minor button side by side. */
        TITLE_TEXT_TWOCHOICE_HORIZONTAL
    }

    private final CtripUIDialogType type;
    /**
     * One flag for both the back key and touches outside the dialog.
     */
    private boolean cancelAble;
    private CharSequence title;
    private CharSequence primaryBtnText;
    private CharSequence minorBtn0Text;
    /**
     * May stay null; the dialog checks for null before calling it.
     */
    private IBaseDialogInterface.IbuttonOnClickListener primaryBtnClickListener;

    public CtripUIDialogConfig(CtripUIDialogType type) {
        this.type = type;
    }

    public CtripUIDialogType getType() {
        return type;
    }

    public boolean isCancelAble() {
        return cancelAble;
    }

    public void setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getPrimaryBtnText() {
        return primaryBtnText;
    }

    public void setPrimaryBtnText(CharSequence primaryBtnText) {
        this.primaryBtnText = primaryBtnText;
    }

    public CharSequence getMinorBtn0Text() {
        return minorBtn0Text;
    }

    public void setMinorBtn0Text(CharSequence minorBtn0Text) {
        this.minorBtn0Text = minorBtn0Text;
    }

    public IBaseDialogInterface.IbuttonOnClickListener getPrimaryBtnClickListener() {
        return primaryBtnClickListener;
    }

    public void setPrimaryBtnClickListener(IBaseDialogInterface.IbuttonOnClickListener listener) {
        this.primaryBtnClickListener = listener;
    }
}
