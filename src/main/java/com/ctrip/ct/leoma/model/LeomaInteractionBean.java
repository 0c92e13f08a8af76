/*
 * Carries one bridge message from LeomaInterface or LeomaHandlerGenerator through the dispatcher
 * to MessageHandler. interAction above 0 means the page waits for a reply, 0 means none; from a
 * page, data is a Gson JsonObject, a string or null.
 */
package com.ctrip.ct.leoma.model;

/** One message from a page: the handler name ("Class.method"), the interaction id, and its data. */
public class LeomaInteractionBean {
    private String handler;
    private int interAction;
    private Object data;
    private String callbackId;

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public int getInterAction() {
        return interAction;
    }

    public void setInterAction(int interAction) {
        this.interAction = interAction;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
