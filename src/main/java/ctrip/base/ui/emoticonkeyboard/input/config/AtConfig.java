package ctrip.base.ui.emoticonkeyboard.input.config;

/** "@" mentions: on or off, and the app page (URL) that picks a user. */
public class AtConfig {
    public boolean enable;
    public String userListUrl;
}
