/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.views.modal;

/** Only the soft-input mode that modal windows take over from the app. */
public class ReactModalHostView {
    public static int SOFT_INPUT_MODEL = -1;
}
