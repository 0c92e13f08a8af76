/*
 * A field-less subtype of CTImageEditBaseConfig, told apart by class only.
 */
package ctrip.business.pic.edit.config;

public class CTImageEditFilterConfig extends CTImageEditBaseConfig {
}
