/*
 * Names the aspects a clip can take; each constant keeps a label, "free" or a ratio such as "3:4",
 * which getScaleType returns.
 */
package ctrip.business.pic.edit.clip;

/** The aspect a picture is clipped to. */
public enum CTImageClipScaleType {
    FREE("free"), SCALE_1_1("1:1"), SCALE_3_4("3:4"), SCALE_4_3("4:3"), SCALE_9_16("9:16"), SCALE_16_9("16:9");

    private final String scaleType;

    CTImageClipScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public String getScaleType() {
        return scaleType;
    }
}
