package com.ctrip.ubt.mobile.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of a legacy UBTData record: its id and the list of data items.
 */
public class Body implements Serializable {
    private long id;
    private List<Object> data = new ArrayList<Object>();

    public void setID(long id) {
        this.id = id;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    public void addData(Object item) {
        data.add(item);
    }
}
