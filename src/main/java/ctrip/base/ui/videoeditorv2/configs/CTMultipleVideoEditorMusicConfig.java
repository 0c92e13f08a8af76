package ctrip.base.ui.videoeditorv2.configs;

import java.io.Serializable;

/**
 * Present in the editor config when the music function is wanted.
 */
public class CTMultipleVideoEditorMusicConfig implements Serializable {
}
