package ctrip.base.commoncomponent.language;

/** One text of the media components: its Shark key and the text shown when the key has none. */
public class ComponentLanguageModel {

    private final String sharkKey;
    private final String defaultText;

    public ComponentLanguageModel(String sharkKey, String defaultText) {
        this.sharkKey = sharkKey;
        this.defaultText = defaultText;
    }

    public String getSharkKey() {
        return sharkKey;
    }

    public String getDefaultText() {
        return defaultText;
    }
}
