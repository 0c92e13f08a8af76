package ctrip.android.imlib.sdk.implus.ai;

import java.util.List;

/** A member of a chat: an agent, a bot or the user. */
public class Member {
    public String uid;
    public String avatar;
    public String nick;
    public List<String> rolesv2;
}
