package ctrip.base.ui.emoticonkeyboard.emoticon.bean;

import java.util.List;

/** A package of emoticons, shown as one tab of the panel (tabImg: its tab picture). */
public class EmoticonPackage {
    public String name;
    public String tabImg;
    public List<Emoticon> emoticons;
}
