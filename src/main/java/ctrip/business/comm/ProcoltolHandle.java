package ctrip.business.comm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The SOTP wire form: each frame is an 8-digit ASCII length and then that many bytes of body.
 * A request body is JSON {serial, serviceCode, clientId, body}; a reply body is JSON
 * {serial, serviceCode, gatewayTime, state, errorInfo, body}.
 */
public class ProcoltolHandle {

    public static byte[] buildRequest(String serial, String serviceCode, String clientId, String body) {
        JSONObject json = new JSONObject();
        json.put("serial", serial);
        json.put("serviceCode", serviceCode);
        json.put("clientId", clientId);
        json.put("body", body);
        return JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8);
    }

    public static ResponseDataBean buileResponse(byte[] data) {
        JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        return new ResponseDataBean(json.getString("serial"), json.getString("gatewayTime"), json.getString("serviceCode"),
                json.getString("state"), json.getString("errorInfo"), json.getString("body"));
    }
}
