package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in routes for the base libraries: the mobile-config service, which answers the config
 * list (category and configContent of each). The stand-in has no server-side switches set: it
 * serves the app's common category, CorpCommonConfig, with the scan keys at the code's defaults
 * (new scanner on, no domain lists of its own), so the app keeps its defaults.
 */
final class FoundationRoutes {

    private FoundationRoutes() {
    }

    static void register() {
        StubServer.route("/restapi/soa2/12538/getMobileConfigs.json", (path, query, body) -> {
            JSONObject scan = new JSONObject();
            scan.put("newScanCodeEnable", true);
            scan.put("whiteDomainList", new JSONArray());
            scan.put("blackDomainList", new JSONArray());
            JSONObject common = new JSONObject();
            common.put("category", "CorpCommonConfig");
            common.put("configContent", scan.toJSONString());
            JSONArray configs = new JSONArray();
            configs.add(common);
            JSONObject reply = new JSONObject();
            JSONObject status = new JSONObject();
            status.put("Ack", "Success");
            reply.put("ResponseStatus", status);
            reply.put("configs", configs);
            return reply.toJSONString();
        });
    }
}
