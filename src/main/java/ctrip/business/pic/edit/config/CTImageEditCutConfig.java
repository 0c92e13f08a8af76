/*
 * An empty CTImageEditBaseConfig subclass; only its type carries meaning.
 */
package ctrip.business.pic.edit.config;

public class CTImageEditCutConfig extends CTImageEditBaseConfig {
}
