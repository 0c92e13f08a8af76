/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.devsupport.interfaces;

public interface StackFrame {
    String getFile();

    String getMethod();

    int getLine();

    int getColumn();
}
