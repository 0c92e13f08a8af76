package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in routes for the network layer's own calls: the client id, the A/B experiments and the
 * package reports. SOA replies carry a "ResponseStatus" ACK.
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
        // Package reports: the reply tells how many characters of report body arrived.
        StubServer.route("/restapi/soa2/11600/", (path, query, body) -> {
            JSONObject reply = ack();
            String report = JSON.parseObject(body).getString("body");
            reply.put("received", report == null ? 0 : report.length());
            return reply.toJSONString();
        });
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
