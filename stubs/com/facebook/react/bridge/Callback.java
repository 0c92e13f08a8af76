/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.bridge;

/** A JS function handed to native code; invoking it answers the JS side. */
public interface Callback {
    void invoke(Object... args);
}
