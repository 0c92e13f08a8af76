package ctrip.business;

import java.io.Serializable;

/** Base of the business data models: serialisable and copyable. */
public class ViewModel implements Serializable, Cloneable {
    @Override
    public ViewModel clone() throws CloneNotSupportedException {
        return (ViewModel) super.clone();
    }
}
