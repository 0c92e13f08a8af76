package ctrip.base.ui.videoeditor.config;

import java.io.Serializable;

/**
 * Settings the caller hands to the video record screen.
 */
public class VideoRecordConfig implements Serializable {
}
