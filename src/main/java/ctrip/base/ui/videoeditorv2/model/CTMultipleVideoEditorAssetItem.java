/*
 * Describes one media entry for the multi-video editor: its resource path, whether it is a video
 * (0) or an image (1), and the clip range to keep. The object is Serializable and is also handled
 * by fastjson. Per-session working data lives in a separate InnerAttribute. That attribute is
 * created lazily and excluded from both serialization paths, so it never travels with the saved
 * data.
 */
package ctrip.base.ui.videoeditorv2.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class CTMultipleVideoEditorAssetItem implements Serializable {
    public static final int MEDIA_TYPE_VIDEO = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 视频/图片的资源路径
     */
    private String assetPath;
    /**
     * 剪辑的数据对应
     */
    private CTMultipleVideoEditorClipDataModel clipData;
    /**
     * Transient, so Java serialization skips it; after deserialization it is null until
     * innerAttribute() recreates it.
     */
    private transient InnerAttribute innerAttribute;
    //媒体类型 0视频  1 图片
    private int type = MEDIA_TYPE_VIDEO;

    /**
     * Drops the working data; the next innerAttribute() call starts from a fresh, empty
     * InnerAttribute.
     */
    public void clearInnerAttribute() {
        this.innerAttribute = null;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public CTMultipleVideoEditorClipDataModel getClipData() {
        return clipData;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Excluded from fastjson output; when PatchProxy does not take the call, this never returns
     * null because the attribute is created on first access.
     */
    @JSONField(serialize = false)
    public InnerAttribute innerAttribute() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42820, new Class[0], InnerAttribute.class);
        if (result.isSupported) {
            return (InnerAttribute) result.result;
        }
        if (this.innerAttribute == null) {
            this.innerAttribute = new InnerAttribute();
        }
        return this.innerAttribute;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setClipData(CTMultipleVideoEditorClipDataModel clipData) {
        this.clipData = clipData;
    }

    public void setType(int type) {
        this.type = type;
    }
}
