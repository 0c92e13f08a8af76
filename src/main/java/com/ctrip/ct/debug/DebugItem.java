package com.ctrip.ct.debug;

/** One row of the debug menu: an action, or a switch when switchable. */
public class DebugItem {
    public int id;
    public String title;
    public boolean switchable;
    public boolean isSwitchChecked;

    public DebugItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public DebugItem(int id, String title, boolean switchChecked) {
        this(id, title);
        this.switchable = true;
        this.isSwitchChecked = switchChecked;
    }
}
