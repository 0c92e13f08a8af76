package ctrip.base.ui.videoeditorv2.configs;

import java.io.Serializable;

/**
 * Present in the editor config when the filter function is wanted.
 */
public class CTMultipleVideoEditorFilterConfig implements Serializable {
}
