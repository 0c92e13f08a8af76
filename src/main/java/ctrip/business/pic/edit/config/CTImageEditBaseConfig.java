package ctrip.business.pic.edit.config;

import java.io.Serializable;

/**
 * One editor feature switched on in a CTImageEditConfig.
 */
public class CTImageEditBaseConfig implements Serializable {
}
