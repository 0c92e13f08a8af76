package ctrip.base.ui.emoticonkeyboard.input;

import java.util.List;

import ctrip.base.ui.emoticonkeyboard.input.at.AtUserInfo;

/** What the user sends: the text (emoticons as their codes) and the users mentioned. */
public class InputPannelResult {
    public String text;
    public List<AtUserInfo> atUserInfoList;
}
