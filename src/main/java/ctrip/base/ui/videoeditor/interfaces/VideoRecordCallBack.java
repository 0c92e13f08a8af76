package ctrip.base.ui.videoeditor.interfaces;

/**
 * The caller's handle for the video record screen, kept by CTVideoEditStartManager under the request id.
 */
public interface VideoRecordCallBack {
}
