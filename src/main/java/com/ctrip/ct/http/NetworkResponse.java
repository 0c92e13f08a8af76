package com.ctrip.ct.http;

import com.google.gson.annotations.SerializedName;

/** The corp services' answer envelope: {"Response": T}. */
public class NetworkResponse<T> {
    @SerializedName("Response")
    private T response;

    public T getResponse() {
        return response;
    }
}
