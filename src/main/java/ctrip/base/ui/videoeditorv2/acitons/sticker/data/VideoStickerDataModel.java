/*
 * Serializable, still-empty data type for a sticker selection.
 */
package ctrip.base.ui.videoeditorv2.acitons.sticker.data;

import java.io.Serializable;

public class VideoStickerDataModel implements Serializable {
}
