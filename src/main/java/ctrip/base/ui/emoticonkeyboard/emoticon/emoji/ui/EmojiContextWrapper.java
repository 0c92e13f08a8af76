package ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;

/** The context of the emoticon dialog: the activity, plus the dialog window once attached. */
public class EmojiContextWrapper extends ContextWrapper {

    private Window window;

    public EmojiContextWrapper(Context base) {
        super(base);
    }

    public void attach(Window window) {
        this.window = window;
    }

    public Window getWindow() {
        return window;
    }
}
