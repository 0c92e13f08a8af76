/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    boolean isNull(int index);

    Object get(int index);

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);

    String getString(int index);

    ArrayList<Object> toArrayList();
}
