/*
 * Declares nothing beyond CTImageEditBaseConfig; the subclass type is its whole content.
 */
package ctrip.business.pic.edit.config;

public class CTImageEditLBSConfig extends CTImageEditBaseConfig {
}
