/*
 * Pairs a Header of type, version and common values with a Body of data columns as one
 * serializable record, which the converters fill through addCommon and putBody.
 */
package com.ctrip.ubt.mobile.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class UBTData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 8684954330030395365L;
    private Header header;
    private Body   body;

    public Body getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    /**
     * Creates a Header whose type and version are both null.
     */
    public UBTData() {
        this(null, null);
    }

    public UBTData(String type, String version) {
        this.header = new Header(type, version);
        body = new Body();
    }

    /**
     * Appends one item to the body, whereas putBody replaces the body's whole data list.
     */
    public void addBody(Object dataItem){
        if (PatchProxy.proxy(new Object[]{dataItem}, this, changeQuickRedirect, false, 8935, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        body.addData(dataItem);
    }

    public void addCommon(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 8934, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        this.header.addCommon(object);
    }

    public void putBody(List<Object> bodyList) {
        if (PatchProxy.proxy(new Object[]{bodyList}, this, changeQuickRedirect, false, 8936, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.body.setData(bodyList);
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Changes the current header in place, unlike setHeader(Header), which swaps in another
     * object.
     */
    public void setHeader(String type, String version) {
        if (PatchProxy.proxy(new Object[]{type, version}, this, changeQuickRedirect, false, 8933, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.header.setType(type);
        this.header.setVersion(version);
    }

    /**
     * Forwards to the body; monitorSubPackListToUBTMonitorCache uses it to tag each body with its
     * input index.
     */
    public void setID(long id) {
        if (PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 8937, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.body.setID(id);
    }
}
