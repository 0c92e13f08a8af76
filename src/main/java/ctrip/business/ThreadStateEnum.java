/*
 * The two states ThreadStateManager keeps for a request token.
 */
package ctrip.business;

public enum ThreadStateEnum {
    activite, cancel
}
