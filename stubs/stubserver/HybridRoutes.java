package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in routes for the hybrid area: the web servers' pages (a small HTML page per path under
 * /webapp/, which the H5 container preloads), the map gateway's reverse geocoding (no gazetteer:
 * a place is named by the nearest of a few city centres, with its distance and direction from it)
 * and the car service's recommended pick-up points (three points about 100 m north, east and
 * south of the place asked for, served through the corp REST gateway of ShellRoutes); a page's
 * picture uploads (/upload/image: the posted picture is kept and served at the URL answered).
 */
final class HybridRoutes {

    static final String GEOCODER_BIZ_CODE = "10000188";

    private static final Object[][] CITIES = {
            {"Beijing", 39.915119, 116.403963},
            {"Shanghai", 31.230416, 121.473701},
            {"Guangzhou", 23.129110, 113.264385},
            {"Shenzhen", 22.543096, 114.057865},
    };

    private static final Map<String, byte[]> IMAGES = new java.util.concurrent.ConcurrentHashMap<>();

    private HybridRoutes() {
    }

    static void register() {
        StubServer.route("/webapp/", (path, query, body) -> page(path));
        StubServer.route("/restapi/soa2/13556/json/mapGateway", (path, query, body) -> mapGateway(body));
        StubServer.route("/upload/image", (path, query, body) -> path.equals("/upload/image") ? uploadImage() : servedImage(path));
    }

    /** A page's picture upload (multipart "file"): the picture is kept and served at the URL answered. */
    private static String uploadImage() {
        String raw = new String(StubServer.rawBody(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(StubServer.header("Content-Type"));
        int file = raw.indexOf("name=\"file\"");
        int start = raw.indexOf("\r\n\r\n", file);
        int end = type.contains("boundary=") ? raw.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start) : -1;
        if (file < 0 || start < 0 || end < 0) {
            StubServer.status(400);
            return "{\"error\":\"no file\"}";
        }
        String name = "img" + IMAGES.size() + ".jpg";
        IMAGES.put(name, raw.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        return "{\"images\":[{\"url\":\"" + StubServer.baseUrl() + "/upload/image/" + name + "\"}]}";
    }

    private static String servedImage(String path) {
        byte[] image = IMAGES.get(path.substring("/upload/image/".length()));
        if (image == null) {
            return null;
        }
        StubServer.bytesAnswer(image, "image/jpeg");
        return "";
    }

    private static String page(String path) {
        return "<!DOCTYPE html><html><head><title>" + path + "</title>"
                + "<script src=\"/webapp/app.js\"></script></head><body><h1>" + path + "</h1></body></html>";
    }

    /** requestData is "output=json&coordtype=bd09ll&location=lat,lng&". */
    private static String mapGateway(String body) {
        JSONObject request = body == null || body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        JSONObject reply = new JSONObject();
        if (!GEOCODER_BIZ_CODE.equals(request.getString("bizCode"))) {
            reply.put("errorMessage", "unknown bizCode");
            return reply.toJSONString();
        }
        double lat = Double.NaN;
        double lng = Double.NaN;
        String coordType = "bd09ll";
        for (String pair : String.valueOf(request.getString("requestData")).split("&")) {
            if (pair.startsWith("location=")) {
                String[] latLng = pair.substring("location=".length()).split(",");
                lat = Double.parseDouble(latLng[0]);
                lng = Double.parseDouble(latLng[1]);
            } else if (pair.startsWith("coordtype=")) {
                coordType = pair.substring("coordtype=".length());
            }
        }
        JSONObject data = new JSONObject();
        if (Double.isNaN(lat)) {
            data.put("status", 2);
        } else {
            data.put("status", 0);
            data.put("result", reverseGeoCode(lat, lng, coordType));
        }
        reply.put("responseData", data.toJSONString());
        return reply.toJSONString();
    }

    private static JSONObject reverseGeoCode(double lat, double lng, String coordType) {
        Object[] nearest = CITIES[0];
        double best = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double d = distanceMetres(lat, lng, (double) city[1], (double) city[2]);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        double dLat = lat - (double) nearest[1];
        double dLng = lng - (double) nearest[2];
        String direction = (dLat >= 0 ? "N" : "S") + (dLng >= 0 ? "E" : "W");
        String description = Math.round(best) + " m " + direction + " of the centre";
        JSONObject location = new JSONObject();
        location.put("lat", lat);
        location.put("lng", lng);
        JSONObject component = new JSONObject();
        component.put("country", "China");
        component.put("city", nearest[0]);
        JSONObject result = new JSONObject();
        result.put("location", location);
        result.put("formatted_address", nearest[0] + ", " + description);
        result.put("addressComponent", component);
        result.put("sematic_description", description + " (" + coordType + ")");
        return result;
    }

    /** The corp REST gateway's car-service operations (ShellRoutes hands on what it doesn't answer). */
    static JSONObject restApi(String operation, String body) {
        if (!"recommendNearGetInCarPostions".equals(operation)) {
            return null;
        }
        JSONObject request = body == null || body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        double lat = Double.parseDouble(request.getString("latitude"));
        double lng = Double.parseDouble(request.getString("longtitude"));
        double[][] offsets = {{0.0009, 0}, {0, 0.0012}, {-0.0009, 0}};
        String[] names = {"North gate", "East gate", "South gate"};
        JSONArray points = new JSONArray();
        for (int i = 0; i < offsets.length; i++) {
            JSONObject point = new JSONObject();
            point.put("name", names[i]);
            point.put("address", names[i] + " near " + lat + "," + lng);
            point.put("latitude", lat + offsets[i][0]);
            point.put("longitude", lng + offsets[i][1]);
            point.put("distance", Math.round(distanceMetres(lat, lng, lat + offsets[i][0], lng + offsets[i][1])));
            points.add(point);
        }
        JSONObject response = new JSONObject();
        response.put("recomend", points);
        return response;
    }

    private static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
