/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.devsupport;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.devsupport.interfaces.StackFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns JS stacks (as maps, or as "method@file:line:column" text) into stack frames. */
public class StackTraceHelper {
    private static final Pattern LINE = Pattern.compile("^(?:(.*?)@)?(.*?)(?::(\\d+))?(?::(\\d+))?$");

    static class Frame implements StackFrame {
        final String file;
        final String method;
        final int line;
        final int column;

        Frame(String file, String method, int line, int column) {
            this.file = file;
            this.method = method;
            this.line = line;
            this.column = column;
        }

        public String getFile() {
            return file;
        }

        public String getMethod() {
            return method;
        }

        public int getLine() {
            return line;
        }

        public int getColumn() {
            return column;
        }
    }

    public static StackFrame[] convertJsStackTrace(ReadableArray stack) {
        int size = stack != null ? stack.size() : 0;
        StackFrame[] frames = new StackFrame[size];
        for (int i = 0; i < size; i++) {
            ReadableMap map = stack.getMap(i);
            frames[i] = new Frame(map.hasKey("file") ? map.getString("file") : null,
                    map.hasKey("methodName") ? map.getString("methodName") : null,
                    map.hasKey("lineNumber") && !map.isNull("lineNumber") ? map.getInt("lineNumber") : -1,
                    map.hasKey("column") && !map.isNull("column") ? map.getInt("column") : -1);
        }
        return frames;
    }

    public static StackFrame[] convertJsStackTrace(String stack) {
        if (stack == null) {
            return new StackFrame[0];
        }
        List<StackFrame> frames = new ArrayList<>();
        for (String text : stack.split("\\n")) {
            text = text.trim();
            if (text.isEmpty()) {
                continue;
            }
            Matcher m = LINE.matcher(text);
            if (m.matches()) {
                frames.add(new Frame(m.group(2), m.group(1),
                        m.group(3) != null ? Integer.parseInt(m.group(3)) : -1,
                        m.group(4) != null ? Integer.parseInt(m.group(4)) : -1));
            }
        }
        return frames.toArray(new StackFrame[0]);
    }
}
