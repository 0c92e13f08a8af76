package ctrip.android.imlib.sdk.utils;

import ctrip.android.imlib.sdk.model.IMMessage;

public class MessageUtil {

    /** The message's XMPP type ("1" text, "7" card, "1007" system card, ...), or null. */
    public static String getXmppMessageType(IMMessage message) {
        return message == null ? null : message.getMsgType();
    }
}
