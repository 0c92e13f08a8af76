package ctrip.base.ui.videoeditorv2.player;

/**
 * VideoMetaInfo 信息
 *
 */
public class EditorPlayerVideoMetaInfo {
    /**
     * 视频播放本地地址
     */
    public String videoPath;

    /**
     * 视频时长
     */
    public long videoDuration;

    /**
     * 视频宽度
     */
    public int width;

    /**
     * 视频高度
     */
    public int height;
}
