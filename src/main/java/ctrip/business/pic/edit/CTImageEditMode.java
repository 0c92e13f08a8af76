/*
 * Lists the editing tools, each with an icon drawable, a localized title model and a log code.
 * fromOrdinal maps an index back to a tool, and getTitleRes resolves the title through
 * ComponentLanguageManager.
 */
package ctrip.business.pic.edit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;
import ctrip.base.commoncomponent.language.ComponentLanguageData;
import ctrip.base.commoncomponent.language.ComponentLanguageManager;
import ctrip.base.commoncomponent.language.ComponentLanguageModel;

public enum CTImageEditMode {
    /**
     * NONE carries no icon, title model or log code; ROTATE has an icon and a log code but no
     * title model.
     */
    NONE(0, null,null),
    DOODLE(R.drawable.common_icon_image_edit_doodle, ComponentLanguageData.getDoodleTextData(),"doodling"),
    MOSAIC(R.drawable.common_icon_image_edit_mosaic, ComponentLanguageData.getMosaicTextData(),"mosaic"),
    TEXT(R.drawable.common_icon_image_edit_text, ComponentLanguageData.getTextTextData(),"word"),
    CLIP(R.drawable.common_icon_image_edit_clip, ComponentLanguageData.getClipTextData(),"trim"),
    ROTATE(R.drawable.common_icon_image_edit_rotate, null,"rotate"),
    FILTER(R.drawable.common_icon_image_edit_filter, ComponentLanguageData.getFilterTextData(),"filter"),
    TAG(R.drawable.common_icon_image_edit_tag, ComponentLanguageData.getTagTextData(),"tag"),
    STICKER(R.drawable.common_icon_image_edit_sticker,ComponentLanguageData.getStickerTextData(),"sticker");

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached once because values() returns a new array on each call. It is built after the
     * constants, so it holds all nine in declaration order.
     */
    private static CTImageEditMode[] allTypes = CTImageEditMode.values();
    private ComponentLanguageModel mLanguageData;

    /**
     * The index is the ordinal, so 2 gives MOSAIC; an index outside 0 to 8 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static CTImageEditMode fromOrdinal(int index) {
        return allTypes[index];
    }

    private int mIconRes;
    private String mLogCode;

    CTImageEditMode(int icon, ComponentLanguageModel languageData,String logCode) {
        mIconRes = icon;
        mLanguageData = languageData;
        mLogCode = logCode;
    }

    public int getIconRes() {
        return mIconRes;
    }

    /**
     * Returns the text from ComponentLanguageManager rather than a resource id.
     */
    public String getTitleRes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46354, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return ComponentLanguageManager.getLanguageText(mLanguageData);
    }

    public String getLogCode() {
        return mLogCode;
    }

}
