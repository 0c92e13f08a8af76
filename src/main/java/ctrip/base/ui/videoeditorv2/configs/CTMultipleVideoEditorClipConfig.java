/*
 * Serializable holder of one limit. The value is 60 until the setter is called, and the setter
 * accepts any int, including zero or a negative.
 */
package ctrip.base.ui.videoeditorv2.configs;

import java.io.Serializable;

/**
 * Clip function settings; maxTimeLimit is in seconds.
 */
public class CTMultipleVideoEditorClipConfig implements Serializable {
    private int maxTimeLimit = 60;

    public int getMaxTimeLimit() {
        return maxTimeLimit;
    }

    public void setMaxTimeLimit(int maxTimeLimit) {
        this.maxTimeLimit = maxTimeLimit;
    }
}
