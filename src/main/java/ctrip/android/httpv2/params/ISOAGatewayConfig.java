/*
 * Exposes a single value: the sub-environment string of the gateway configuration.
 */
package ctrip.android.httpv2.params;

public interface ISOAGatewayConfig {
    String getSubEnv();
}
