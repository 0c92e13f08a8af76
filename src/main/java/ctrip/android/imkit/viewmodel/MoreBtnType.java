package ctrip.android.imkit.viewmodel;

/**
 * The buttons of the chat's "more" panel; the panel orders them by priority (lower first).
 */
public enum MoreBtnType {
    ALBUM(1),
    CAMERA(2),
    VIDEO_CALL(3),
    VOIP(4),
    LOCATION(5),
    FILE(6),
    UNKNOWN(Integer.MAX_VALUE);

    private final int priority;

    MoreBtnType(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
