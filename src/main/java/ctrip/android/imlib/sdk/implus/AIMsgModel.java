package ctrip.android.imlib.sdk.implus;

/**
 * A message the user sends to the AI agent: its text and, for a question picked from a list, the
 * question's token. specialNoneQusQ marks a message that is only shown, never sent.
 */
public class AIMsgModel {
    public String content;
    public String questionToken;
    public boolean specialNoneQusQ;
}
