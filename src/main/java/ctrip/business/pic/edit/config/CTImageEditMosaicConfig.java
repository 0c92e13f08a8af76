/*
 * Empty CTImageEditBaseConfig subtype; inherits Serializable and carries no data of its own.
 */
package ctrip.business.pic.edit.config;

public class CTImageEditMosaicConfig extends CTImageEditBaseConfig {
}
