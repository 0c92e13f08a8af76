package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in routes for the base libraries: the mobile-config service, which answers the config
 * list (category and configContent of each). The stand-in has no server-side switches set, so the
 * list is empty and the app keeps its defaults; a test replaces the route to serve configs.
 */
final class FoundationRoutes {

    private FoundationRoutes() {
    }

    static void register() {
        StubServer.route("/restapi/soa2/12538/getMobileConfigs.json", (path, query, body) -> {
            JSONObject reply = new JSONObject();
            JSONObject status = new JSONObject();
            status.put("Ack", "Success");
            reply.put("ResponseStatus", status);
            reply.put("configs", new JSONArray());
            return reply.toJSONString();
        });
    }
}
