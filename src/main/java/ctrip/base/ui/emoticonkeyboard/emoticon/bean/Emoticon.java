package ctrip.base.ui.emoticonkeyboard.emoticon.bean;

/** One emoticon: the code put into text (such as "[smile]") and its image file name. */
public class Emoticon {
    public String code;
    public String img;
}
