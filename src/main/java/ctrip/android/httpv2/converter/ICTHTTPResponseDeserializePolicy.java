/*
 * Decodes reply bytes into a pair: the bean, then the SOA ACK. Either half may be null. It may
 * throw on bodies it cannot read.
 */
package ctrip.android.httpv2.converter;

import android.util.Pair;

import java.util.Map;

import ctrip.android.httpv2.CTSOAReponseBean;

public interface ICTHTTPResponseDeserializePolicy {
    Pair<Object, CTSOAReponseBean> deserializeResponse(byte[] body, Map<String, String> headers, Class responseClass) throws Exception;
}
