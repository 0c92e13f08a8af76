/*
 * An enum with the single constant NULL.
 */
package ctrip.business;

public enum ErrorCodeFromServerEnum {
    NULL
}
