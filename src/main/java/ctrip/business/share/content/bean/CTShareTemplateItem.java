package ctrip.business.share.content.bean;

import java.io.Serializable;

/** A ready-made share text offered on the share sheet. */
public class CTShareTemplateItem implements Serializable {
    public String title;
}
