/*
 * Adds no fields to CTImageEditBaseConfig; its class alone distinguishes it.
 */
package ctrip.business.pic.edit.config;

public class CTImageEditDoodleConfig extends CTImageEditBaseConfig {
}
