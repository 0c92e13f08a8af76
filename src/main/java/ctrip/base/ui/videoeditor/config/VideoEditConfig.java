package ctrip.base.ui.videoeditor.config;

import java.io.Serializable;

/**
 * Settings the caller hands to the video edit screen.
 */
public class VideoEditConfig implements Serializable {
}
