package ctrip.base.ui.videoeditorv2.configs;

import java.io.Serializable;

/**
 * Present in the editor config when the sticker function is wanted.
 */
public class CTMultipleVideoEditorStickerConfig implements Serializable {
}
