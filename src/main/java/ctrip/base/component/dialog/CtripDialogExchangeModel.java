/*
 * Describes one business dialog and cannot change after it is built: its type, tag, text and three
 * close rules. Instances are made only through CtripDialogExchangeModelBuilder. Its constructor
 * takes the type and tag, and its setters chain. creat() copies the builder's current values, so
 * later setter calls leave an already built model unchanged.
 */
package ctrip.base.component.dialog;

/** What a business dialog shows and how it may be closed. */
public class CtripDialogExchangeModel {

    private final CtripDialogType dialogType;
    /**
     * CtripDialogManager shows the fragment under this tag, and button callbacks get it back, so
     * it tells dialogs apart.
     */
    private final String tag;
    private final CharSequence dialogContext;
    private final boolean backable;
    private final boolean spaceable;
    private final boolean bussinessCancleable;

    private CtripDialogExchangeModel(CtripDialogExchangeModelBuilder builder) {
        this.dialogType = builder.dialogType;
        this.tag = builder.tag;
        this.dialogContext = builder.dialogContext;
        this.backable = builder.backable;
        this.spaceable = builder.spaceable;
        this.bussinessCancleable = builder.bussinessCancleable;
    }

    public CtripDialogType getDialogType() {
        return dialogType;
    }

    public String getTag() {
        return tag;
    }

    public CharSequence getDialogContext() {
        return dialogContext;
    }

    /** The back key closes the dialog. */
    public boolean isBackable() {
        return backable;
    }

    /** A touch outside the dialog closes it. */
    public boolean isSpaceable() {
        return spaceable;
    }

    /** The user may cancel the work the dialog waits on (a close button is shown). */
    public boolean isBussinessCancleable() {
        return bussinessCancleable;
    }

    public static class CtripDialogExchangeModelBuilder {
        private final CtripDialogType dialogType;
        private final String tag;
        /**
         * Defaults: empty text, the back key closes, an outside touch does not, and a PROGRESS
         * dialog gets a cancel button.
         */
        private CharSequence dialogContext = "";
        private boolean backable = true;
        private boolean spaceable = false;
        private boolean bussinessCancleable = true;

        /**
         * The type and tag are fixed here; every other field has a default and its own setter.
         */
        public CtripDialogExchangeModelBuilder(CtripDialogType dialogType, String tag) {
            this.dialogType = dialogType;
            this.tag = tag;
        }

        public CtripDialogExchangeModelBuilder setDialogContext(CharSequence dialogContext) {
            this.dialogContext = dialogContext;
            return this;
        }

        public CtripDialogExchangeModelBuilder setBackable(boolean backable) {
            this.backable = backable;
            return this;
        }

        public CtripDialogExchangeModelBuilder setSpaceable(boolean spaceable) {
            this.spaceable = spaceable;
            return this;
        }

        public CtripDialogExchangeModelBuilder setBussinessCancleable(boolean bussinessCancleable) {
            this.bussinessCancleable = bussinessCancleable;
            return this;
        }

        /**
         * Each call builds a new model from the current values, so one builder can yield several
         * models.
         */
        public CtripDialogExchangeModel creat() {
            return new CtripDialogExchangeModel(this);
        }
    }
}
