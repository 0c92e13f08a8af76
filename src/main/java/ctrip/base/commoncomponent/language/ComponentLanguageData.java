/*
 * Supplies the labels of the image and video editor tools. Each one is a new
 * ComponentLanguageModel that pairs a Shark key under key.common.mediaeditor with a Chinese
 * default text. Every call builds a fresh model. ComponentLanguageManager.getLanguageText turns a
 * model into the shown string and falls back to the default when Shark has no text for the key.
 */
package ctrip.base.commoncomponent.language;

/** The texts of the image and video editors. */
public class ComponentLanguageData {

    public static ComponentLanguageModel getDoodleTextData() {
        return new ComponentLanguageModel("key.common.mediaeditor.doodle", "涂鸦");
    }

    public static ComponentLanguageModel getMosaicTextData() {
        return new ComponentLanguageModel("key.common.mediaeditor.mosaic", "马赛克");
    }

    public static ComponentLanguageModel getTextTextData() {
        return new ComponentLanguageModel("key.common.mediaeditor.text", "文字");
    }

    public static ComponentLanguageModel getClipTextData() {
        return new ComponentLanguageModel("key.common.mediaeditor.clip", "裁剪");
    }

    public static ComponentLanguageModel getFilterTextData() {
        return new ComponentLanguageModel("key.common.mediaeditor.filter", "滤镜");
    }

    public static ComponentLanguageModel getTagTextData() {
        return new ComponentLanguageModel("key.common.mediaeditor.tag", "标签");
    }

    public static ComponentLanguageModel getStickerTextData() {
        return new ComponentLanguageModel("key.common.mediaeditor.sticker", "贴纸");
    }

    public static ComponentLanguageModel getEditInputTextData() {
        // Unlike the others, this text asks the user to enter text; it is not the name of a tool.
        return new ComponentLanguageModel("key.common.mediaeditor.inputtext", "请输入文字");
    }

    public static ComponentLanguageModel getEditCoverData() {
        return new ComponentLanguageModel("key.common.mediaeditor.cover", "封面");
    }
}
