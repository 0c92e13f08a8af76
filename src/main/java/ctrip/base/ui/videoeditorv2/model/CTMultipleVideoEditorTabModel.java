/*
 * Lists the editor's tabs: clip, cover, filter and sticker. Each tab carries a drawable icon,
 * language data for its title and a short log code string. The language data is read once, when
 * the enum is initialised. The visible title is only resolved from it at the moment getTitle is
 * called, through ComponentLanguageManager.
 */
package ctrip.base.ui.videoeditorv2.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;
import ctrip.base.commoncomponent.language.ComponentLanguageData;
import ctrip.base.commoncomponent.language.ComponentLanguageManager;
import ctrip.base.commoncomponent.language.ComponentLanguageModel;

public enum CTMultipleVideoEditorTabModel {
    /**
     * The ComponentLanguageData getters run when the enum class loads, so each constant holds one
     * language model for the life of the process.
     */
    CLIP(R.drawable.common_mul_video_editor_clip_icon, ComponentLanguageData.getClipTextData(), "clip"),
    COVER(R.drawable.common_mul_video_editor_cover_icon, ComponentLanguageData.getEditCoverData(), "cover"),
    FILTER(R.drawable.common_icon_image_edit_filter, ComponentLanguageData.getFilterTextData(), "filter"),
    STICKER(R.drawable.common_icon_image_edit_sticker, ComponentLanguageData.getStickerTextData(), "sticker");

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Plain string passed as "clip", "cover" and so on; it is not translated.
     */
    private String mLogCode;
    private ComponentLanguageModel mLanguageData;
    private int mIconRes;

    CTMultipleVideoEditorTabModel(int iconRes, ComponentLanguageModel languageData, String logCode) {
        this.mIconRes = iconRes;
        this.mLanguageData = languageData;
        this.mLogCode = logCode;
    }

    public int getIconRes() {
        return this.mIconRes;
    }

    public String getLogCode() {
        return this.mLogCode;
    }

    /**
     * The text is looked up on each call, not cached, so the title follows whatever the language
     * manager returns at that time.
     */
    public String getTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42824, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ComponentLanguageManager.getLanguageText(this.mLanguageData);
    }
}
