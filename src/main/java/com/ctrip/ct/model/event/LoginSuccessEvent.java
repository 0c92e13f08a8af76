/*
 * Event with no fields; its type alone signals a successful login.
 */
package com.ctrip.ct.model.event;

public class LoginSuccessEvent {
}
