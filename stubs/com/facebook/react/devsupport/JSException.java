/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.devsupport;

/** An error thrown by JS, with its JS stack. */
public class JSException extends Exception {
    private final String stack;

    public JSException(String message, String stack) {
        super(message);
        this.stack = stack;
    }

    public String getStack() {
        return stack;
    }
}
