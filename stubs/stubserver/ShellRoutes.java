package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend routes for the app shell: the version check (version2.json under each home location)
 * and the corp REST gateway (/restapi/restapi?operation=&serviceName=): app-bar (tab) config, app theme,
 * IM ticket, home page by company, push-token binding; and the custom native resources (loading image,
 * navigation-bar images and colours) that a page's resUpdate/res_update names (api "m/res/nativeResource.json").
 */
public final class ShellRoutes {

    /** The home location the stand-in reports (the product's default host; the base-URL override maps it here). */
    static final String HOME = "https://corp.example/m/";

    /** The push tokens bound (bindPushToken), by device number. */
    public static final Map<String, String> PUSH_TOKENS = new ConcurrentHashMap<>();

    private ShellRoutes() {
    }

    static void register() {
        StubServer.route("/m/version2.json", (path, query, body) -> version2().toJSONString());
        // The check hosts are home locations' roots (HomeLocationBean.toString: scheme://host/)
        StubServer.route("/version2.json", (path, query, body) -> version2().toJSONString());
        StubServer.route("/restapi/restapi", ShellRoutes::restApi);
        StubServer.route("/m/res/nativeResource.json", (path, query, body) -> nativeResource().toJSONString());
    }

    static JSONObject nativeResource() {
        JSONObject bar = new JSONObject();
        bar.put("back", HOME + "res/back.png");
        bar.put("close", HOME + "res/close.png");
        bar.put("home", HOME + "res/home.png");
        bar.put("background", 0x1677FF);
        bar.put("foreground", 0xFFFFFF);
        bar.put("foregroundS", 0xCCCCCC);
        JSONObject resource = new JSONObject();
        resource.put("deleteNativeResource", false);
        resource.put("loading", HOME + "res/loading.gif");
        resource.put("bar", bar);
        JSONObject reply = new JSONObject();
        reply.put("Response", resource);
        return reply;
    }

    static JSONObject version2() {
        JSONObject v = new JSONObject();
        v.put("dns", HOME);
        JSONArray locations = new JSONArray();
        locations.add(HOME);
        v.put("locations", locations);
        JSONObject sites = new JSONObject(); // site paths are from the host root (CorpEngine joins them to scheme://host/)
        sites.put("login", site("login", "m/login/index.html"));
        sites.put("register", site("register", "m/login/register.html"));
        sites.put("modifyPassword", site("modifyPassword", "m/login/password.html"));
        sites.put("policy", site("policy", "m/policy/index.html"));
        v.put("sites", sites);
        JSONObject switches = new JSONObject();
        switches.put("allowHookGeolocation", true);
        v.put("localSwitchConfig", switches);
        JSONObject appVersion = new JSONObject();
        appVersion.put("version", "9.20.0");
        appVersion.put("force", false);
        v.put("appVersion", appVersion);
        return v;
    }

    private static JSONObject site(String key, String remoteSite) {
        JSONObject site = new JSONObject();
        site.put("site", key);
        site.put("version", "1");
        site.put("remoteSite", remoteSite);
        return site;
    }

    /** The home tabs: three web pages (paths under the home location) and a React Native one. */
    static JSONArray tabs() {
        JSONArray tabs = new JSONArray();
        tabs.add(tab("index.html#/home", false, "Home"));
        tabs.add(tab("index.html#/trips", false, "Trips"));
        tabs.add(tab("index.html#/approval", false, "Approvals"));
        tabs.add(tab("/rn_mine/_crn_config?CRNModuleName=Mine&CRNType=1", true, "Me"));
        return tabs;
    }

    private static JSONObject tab(String url, boolean rn, String title) {
        JSONObject tab = new JSONObject();
        tab.put("url", url);
        tab.put("RN", rn);
        tab.put("title", title);
        tab.put("selectedTitleColor", "#1677FF");
        tab.put("normalTitleColor", "#666666");
        tab.put("selectedImage", "");
        tab.put("normalImage", "");
        return tab;
    }

    private static String restApi(String path, Map<String, String> query, String body) {
        String operation = query.get("operation");
        JSONObject response = new JSONObject();
        if ("getAppBarConfig".equals(operation)) {
            response.put("tabs", tabs());
        } else if ("getAppTheme".equals(operation)) {
            JSONObject theme = new JSONObject();
            theme.put("primaryColor", "#1677FF");
            response.put("appTheme", theme);
        } else if ("setCticket".equals(operation)) {
            JSONObject request = body == null || body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
            response.put("result", request.getString("token") != null);
        } else if ("bindPushToken".equals(operation)) {
            JSONObject request = JSON.parseObject(body);
            PUSH_TOKENS.put(request.getString("deviceNo"), request.getString("token"));
            response.put("result", true);
        } else if ("getHomePageUrlByCorpId".equals(operation)) {
            response.put("grayFlagForApp9", false);
        } else {
            response = HybridRoutes.restApi(operation, body);
            if (response == null) {
                return null;
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("Response", response);
        return reply.toJSONString();
    }
}
