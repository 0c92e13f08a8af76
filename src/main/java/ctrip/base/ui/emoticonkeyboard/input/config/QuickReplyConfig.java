package ctrip.base.ui.emoticonkeyboard.input.config;

import java.util.List;

/** Ready-made replies shown above the input; tapping one puts it into the input. */
public class QuickReplyConfig {
    public List<String> replies;
}
