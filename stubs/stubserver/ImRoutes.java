package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in routes for the IM servers: the AI answer preview (the bot card for a question token),
 * ending a customer-service chat (with the rating flag of its agent) and the rating itself. Each
 * chat's rating is kept, so a rated agent is not asked for again.
 */
final class ImRoutes {
    /** chat id -> score given */
    private static final Map<String, Integer> RATINGS = new ConcurrentHashMap<>();

    private ImRoutes() {
    }

    static void register() {
        StubServer.route("/restapi/soa2/13500/previewAnswer.json", (path, query, body) -> {
            JSONObject request = JSONObject.parseObject(body);
            String qToken = request.getString("qToken");
            if (qToken == null || qToken.isEmpty()) {
                return reply(1, "no question token").toJSONString();
            }
            JSONObject message = new JSONObject();
            message.put("answer", "Preview of the answer to question " + qToken + " (" + request.getString("locale") + ")");
            message.put("decorates", new JSONArray());
            message.put("actionList", new JSONArray());
            JSONObject reply = reply(0, null);
            reply.put("message", message.toJSONString());
            return reply.toJSONString();
        });
        StubServer.route("/restapi/soa2/13500/finishChat.json", (path, query, body) -> {
            JSONObject request = JSONObject.parseObject(body);
            String groupId = request.getString("groupId");
            if (groupId == null || groupId.isEmpty()) {
                return reply(1, "no chat").toJSONString();
            }
            JSONObject reply = reply(0, null);
            if (request.getBooleanValue("quitQueue")) {
                reply.put("cancelResultCode", 0);
                return reply.toJSONString();
            }
            reply.put("chatFinished", true);
            JSONArray flags = new JSONArray();
            String agent = request.getString("agentUid");
            if (agent != null) {
                JSONObject flag = new JSONObject();
                flag.put("agentId", agent);
                flag.put("needScored", true);
                flag.put("hasScored", RATINGS.containsKey(groupId));
                flag.put("workSheetId", "WS-" + groupId);
                flags.add(flag);
            }
            reply.put("scoreFlags", flags);
            return reply.toJSONString();
        });
        StubServer.route("/restapi/soa2/13500/submitRate.json", (path, query, body) -> {
            JSONObject request = JSONObject.parseObject(body);
            int score = request.getIntValue("score");
            String chatId = request.getString("chatId");
            if (chatId == null || score < 1 || score > 5) {
                return reply(1, "bad rating").toJSONString();
            }
            RATINGS.put(chatId, score);
            return reply(0, null).toJSONString();
        });
    }


    private static JSONObject reply(int code, String msg) {
        JSONObject status = new JSONObject();
        status.put("code", code);
        status.put("msg", msg);
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        return reply;
    }
}
