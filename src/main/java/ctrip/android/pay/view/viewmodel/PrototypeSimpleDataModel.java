package ctrip.android.pay.view.viewmodel;

import java.io.Serializable;

/** A list row: the text shown and the id it stands for. */
public class PrototypeSimpleDataModel implements Serializable {
    public String dataName = "";
    public String dataID = "";

    @Override
    public String toString() {
        return dataName;
    }
}
