/*
 * CTImageEditBaseConfig subtype without fields or methods; identified purely by its class.
 */
package ctrip.business.pic.edit.config;

public class CTImageEditTextConfig extends CTImageEditBaseConfig {
}
