/*
 * A marker subclass of CTImageEditBaseConfig with no members of its own.
 */
package ctrip.business.pic.edit.config;

public class CTImageEditRotateConfig extends CTImageEditBaseConfig {
}
