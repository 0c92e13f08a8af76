/*
 * Serializable settings object for the multi-image editor, holding two aspect-ratio bounds and a
 * nested watermark block of text and icon. Every member is a plain get/set pair with no checks. A
 * caller can set a minimum above the maximum, or leave the watermark null, and nothing here
 * rejects it.
 */
package ctrip.business.pic.edit.imagesedit.model;

import java.io.Serializable;

/** Settings of the multi-image editor: the allowed aspect ratios (height / width; 0 = any) and the watermark. */
public class CTMultipleImagesEditConfig implements Serializable {
    private float minAspectRatio;
    /**
     * Both bounds default to 0 when never set, which means no limit on that side.
     */
    private float maxAspectRatio;
    private WatermarkConfig watermarkConfig;

    public float getMinAspectRatio() {
        return minAspectRatio;
    }

    public void setMinAspectRatio(float minAspectRatio) {
        this.minAspectRatio = minAspectRatio;
    }

    public float getMaxAspectRatio() {
        return maxAspectRatio;
    }

    public void setMaxAspectRatio(float maxAspectRatio) {
        this.maxAspectRatio = maxAspectRatio;
    }

    public WatermarkConfig getWatermarkConfig() {
        return watermarkConfig;
    }

    public void setWatermarkConfig(WatermarkConfig watermarkConfig) {
        this.watermarkConfig = watermarkConfig;
    }

    /**
     * It is nested and Serializable, so it serializes with its config; both strings stay null
     * until set.
     */
    public static class WatermarkConfig implements Serializable {
        private String watermarkText;
        private String watermarkIcon;

        public String getWatermarkText() {
            return watermarkText;
        }

        public void setWatermarkText(String watermarkText) {
            this.watermarkText = watermarkText;
        }

        public String getWatermarkIcon() {
            return watermarkIcon;
        }

        public void setWatermarkIcon(String watermarkIcon) {
            this.watermarkIcon = watermarkIcon;
        }
    }
}
