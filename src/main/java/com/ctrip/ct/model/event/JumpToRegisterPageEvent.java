/*
 * Event with no fields; its type alone signals a jump to the register page.
 */
package com.ctrip.ct.model.event;

public class JumpToRegisterPageEvent {
}
