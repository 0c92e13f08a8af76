package com.ctrip.ct.model.dto;

/** The server's custom resources: the loading image, the navigation bar's, or an order to delete them. */
public class CustomResourceUpdate {
    private boolean deleteNativeResource;
    private String loading;
    private Bar bar;

    public boolean isDeleteNativeResource() {
        return deleteNativeResource;
    }

    public String getLoading() {
        return loading;
    }

    public Bar getBar() {
        return bar;
    }
}
