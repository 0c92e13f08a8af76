package ctrip.business.share.content.bean;

import java.io.Serializable;

/** A recent IM contact offered as a share target. */
public class CTShareIMUserItem implements Serializable {
    public String imID;
    public String name;
}
