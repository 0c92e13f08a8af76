/*
 * Gives, for one body, media type or reply class, the serializer that turns a request body into
 * bytes and the deserializer that decodes a reply.
 */
package ctrip.android.httpv2.converter;

import java.util.Map;

import okhttp3.MediaType;

public interface ICTHTTPConvertProvider {
    ICTHTTPRequestSerializePolicy serializer(Object body, MediaType mediaType);

    ICTHTTPResponseDeserializePolicy deserializer(byte[] body, Map<String, String> headers, Class responseClass);
}
