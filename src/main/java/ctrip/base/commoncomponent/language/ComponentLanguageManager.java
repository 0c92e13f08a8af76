package ctrip.base.commoncomponent.language;

import com.ctrip.ibu.localization.Shark;

/** Resolves a component text through Shark, falling back to the text's default. */
public class ComponentLanguageManager {

    public static String getLanguageText(ComponentLanguageModel model) {
        if (model == null) {
            return "";
        }
        String key = model.getSharkKey();
        String text = key == null ? null : Shark.getString(key);
        if (text == null || text.isEmpty() || text.equals(key)) {
            return model.getDefaultText() == null ? "" : model.getDefaultText();
        }
        return text;
    }
}
