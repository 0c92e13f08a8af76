package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in routes for the network layer's own calls: the client id, the A/B experiments, the
 * package list and the package reports. SOA replies carry a "ResponseStatus" ACK.
 */
final class NetRoutes {

    private NetRoutes() {
    }

    static void register() {
        // A 20-character id made from the device id and app id, its 10th character never '0'.
        StubServer.route("/restapi/soa2/12538/createclientid.json", (path, query, body) -> {
            JSONObject request = JSON.parseObject(body);
            long hash = Math.abs((long) (request.getString("deviceId") + "/" + request.getString("appId")).hashCode());
            char[] id = ("12001" + String.format("%015d", hash % 1_000_000_000_000_000L)).toCharArray();
            if (id[9] == '0') {
                id[9] = '1';
            }
            JSONObject reply = ack();
            reply.put("clientId", new String(id));
            reply.put("isNew", true);
            return reply.toJSONString();
        });
        StubServer.route("/restapi/soa2/abtest/getABTestModels.json", (path, query, body) -> {
            JSONObject reply = ack();
            reply.put("models", new JSONObject());
            return reply.toJSONString();
        });
        // Package reports (Base64 of a gzipped JSON list): the reply counts the packages reported.
        StubServer.route("/restapi/soa2/11600/", (path, query, body) -> {
            JSONObject reply = ack();
            reply.put("received", JSON.parseArray(gunzip(Base64.getDecoder().decode(JSON.parseObject(body).getString("body")))).size());
            return reply.toJSONString();
        });
        // The newest packages: none are published on the stand-in.
        StubServer.route("/restapi/soa2/11600/packageList.json", (path, query, body) -> "{\"packages\":[]}");
    }

    private static String gunzip(byte[] data) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException("report body is not gzip", e);
        }
    }

    static JSONObject ack() {
        JSONObject status = new JSONObject();
        status.put("Timestamp", String.valueOf(System.currentTimeMillis()));
        status.put("Ack", "Success");
        JSONObject reply = new JSONObject();
        reply.put("ResponseStatus", status);
        return reply;
    }
}
