package ctrip.business.pay.bus.model;

import java.io.Serializable;

/** A line of the order's custom title: its title, content and tag. */
public class PayCustomTitleModel implements Serializable, Cloneable {
    public String title;
    public String content;
    public String tag;

    @Override
    public PayCustomTitleModel clone() throws CloneNotSupportedException {
        return (PayCustomTitleModel) super.clone();
    }}
