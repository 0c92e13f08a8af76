/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.bridge;

import java.util.ArrayList;

/** An array passed between native code and JS, held as plain Java values. */
public class WritableNativeArray implements WritableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    public int size() {
        return values.size();
    }

    public boolean isNull(int index) {
        return values.get(index) == null;
    }

    public Object get(int index) {
        return values.get(index);
    }

    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    public ReadableArray getArray(int index) {
        return (ReadableArray) values.get(index);
    }

    public String getString(int index) {
        return (String) values.get(index);
    }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object v : values) {
            if (v instanceof ReadableMap) {
                v = ((ReadableMap) v).toHashMap();
            } else if (v instanceof ReadableArray) {
                v = ((ReadableArray) v).toArrayList();
            }
            list.add(v);
        }
        return list;
    }

    public void pushNull() {
        values.add(null);
    }

    public void pushBoolean(boolean value) {
        values.add(value);
    }

    public void pushDouble(double value) {
        values.add(value);
    }

    public void pushInt(int value) {
        values.add((double) value);
    }

    public void pushString(String value) {
        values.add(value);
    }

    public void pushMap(ReadableMap value) {
        // Keeps a reference, so later changes to the pushed map show in this array; React Native's
        // native array takes over the map, which can't be used afterwards.
        values.add(value);
    }

    public void pushArray(ReadableArray value) {
        values.add(value);
    }
}
