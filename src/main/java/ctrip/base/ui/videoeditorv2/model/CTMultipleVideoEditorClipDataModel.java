/*
 * Holds one clip range, a start and an end time, for an asset. copySelf gives an independent copy,
 * so an edited range can be kept apart from a saved one.
 */
package ctrip.base.ui.videoeditorv2.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * description: 数据单元
 */

public class CTMultipleVideoEditorClipDataModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long startTime;
    private long endTime;

    /**
     * Copies only the two times; the returned model shares no state with this one.
     */
    public CTMultipleVideoEditorClipDataModel copySelf() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42821, new Class[0], CTMultipleVideoEditorClipDataModel.class);
        if (result.isSupported) {
            return (CTMultipleVideoEditorClipDataModel) result.result;
        }
        CTMultipleVideoEditorClipDataModel clipDataModel = new CTMultipleVideoEditorClipDataModel();
        clipDataModel.setStartTime(startTime);
        clipDataModel.setEndTime(endTime);
        return clipDataModel;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Example: start 0, end 0 gives false (no cut); start 1000, end 3000 gives true; start 3000,
     * end 1000 gives false because the end is before the start.
     */
    public boolean hasCutTime() {
        return endTime > 0 && endTime >= startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
