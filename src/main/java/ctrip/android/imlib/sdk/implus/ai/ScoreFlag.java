package ctrip.android.imlib.sdk.implus.ai;

/** Whether an agent of a finished chat is to be rated, and whether the user already did. */
public class ScoreFlag {
    public String agentId;
    public boolean needScored;
    public boolean hasScored;
    public String workSheetId;
}
