package ctrip.voip.uikit.plugin;

/** Layouts of the call screen, passed to it as the ui_style extra. */
public enum VoipDialingPageUIStyle {
    UI_STYLE_SHOW_DTMF_MENU("showDtmfMenu"),
    UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK("showDtmfMenuWithFeedback"),
    UI_STYLE_HIDE_DTMF_MENU("hideDtmfMenu");

    public String value;

    VoipDialingPageUIStyle(String value) {
        this.value = value;
    }
}
