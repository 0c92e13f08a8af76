package ctrip.android.http;

import ctrip.android.httpv2.CTSOAReponseBean;

/**
 * The plain SOA reply: only its ACK.
 */
public class BaseHTTPResponse {
    public CTSOAReponseBean ResponseStatus;
}
