/*
 * Runtime-only per-asset data: deleted flag, id, video length and last clip range.
 */
package ctrip.base.ui.videoeditorv2.model;

public class InnerAttribute {
    public boolean isDeleted;
    public String id;
    public long videoLength; // 视频时长
    public CTMultipleVideoEditorClipDataModel lastClipData;
}
