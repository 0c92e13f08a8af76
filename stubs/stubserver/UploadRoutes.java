package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the product's file-upload servers (images, voice, video): gettoken hands out a
 * token, upload stores the posted bytes under it (a test may cap the bytes taken per post, which
 * answers 206 and lets getoffset tell how many are held), checks the Crc/Content-MD5 digests and
 * the Authorization header (image v2, video v3), and answers the file's URL and name. Empty files are refused (400).
 * It also serves what it holds at that URL (/f/name), and the picture CDN of stickers
 * (/sticker/name.png: a 64×64 PNG in a colour taken from the name; it holds no fonts).
 */
public final class UploadRoutes {

    /** When above 0, each post keeps at most this many bytes and answers 206 (resume test). */
    public static volatile int bytesPerPost;

    private static final Map<String, ByteArrayOutputStream> UPLOADS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static final Pattern AUTHORIZATION = Pattern.compile("Nephele ([0-9a-f]{32})/(\\d{12})/([^/]*)/(.+)");

    private UploadRoutes() {
    }

    static void register() {
        for (String api : new String[]{"/image/v1/api/", "/voice/v1/api/", "/video/v1/api/", "/video/v3/api/"}) {
            StubServer.route(api + "gettoken", UploadRoutes::token);
            StubServer.route(api + "getoffset", UploadRoutes::offset);
            StubServer.route(api + "upload", UploadRoutes::upload);
        }
        StubServer.route("/image/v2/api/upload", UploadRoutes::uploadV2);
        StubServer.route("/f/", (path, query, body) -> {
            byte[] file = FILES.get(path.substring("/f/".length()));
            if (file == null) {
                return null;
            }
            StubServer.bytesAnswer(file, "application/octet-stream");
            return "";
        });
        StubServer.route("/sticker/", (path, query, body) -> {
            if (!path.endsWith(".png")) {
                return null;
            }
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            int color = 0xFF000000 | (path.hashCode() & 0xFFFFFF);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, color);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", png);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            StubServer.bytesAnswer(png.toByteArray(), "image/png");
            return "";
        });
    }

    /** The bytes of an uploaded file by its file_name, or null. */
    public static byte[] file(String fileName) {
        return FILES.get(fileName);
    }

    private static String token(String path, Map<String, String> query, String body) {
        String clientId = query.get("clientid");
        if (clientId == null || clientId.isEmpty()) {
            StubServer.status(400);
            return "no client id";
        }
        String token = "tk" + COUNTER.incrementAndGet() + "_" + clientId;
        UPLOADS.put(token, new ByteArrayOutputStream());
        return token;
    }

    private static String offset(String path, Map<String, String> query, String body) {
        ByteArrayOutputStream held = UPLOADS.get(String.valueOf(query.get("token")));
        if (held == null) {
            StubServer.status(401);
            return "unknown token";
        }
        return String.valueOf(held.size());
    }

    private static String upload(String path, Map<String, String> query, String body) {
        String token = String.valueOf(query.get("token"));
        ByteArrayOutputStream held = UPLOADS.get(token);
        if (held == null) {
            StubServer.status(401);
            return "{\"error\":\"unknown token\"}";
        }
        if (path.startsWith("/video/v3/") && !authorized(query.get("channel"))) {
            StubServer.status(401);
            return "{\"error\":\"bad authorization\"}";
        }
        byte[] raw = StubServer.rawBody();
        synchronized (held) {
            int take = bytesPerPost > 0 ? Math.min(bytesPerPost, raw.length) : raw.length;
            held.write(raw, 0, take);
            if (take < raw.length) {
                StubServer.status(206);
                return "{\"received\":" + held.size() + "}";
            }
        }
        byte[] content = held.toByteArray();
        String crc = StubServer.header("Crc");
        if (crc != null && !crc.equals(md5(content))) {
            StubServer.status(400);
            return "{\"error\":\"crc mismatch\"}";
        }
        UPLOADS.remove(token);
        String stored = store(content, path.split("/")[1]);
        if (stored == null) {
            return "{\"error\":\"empty file\"}";
        }
        String url = StubServer.baseUrl() + "/f/" + stored;
        return "{\"url\":\"" + url + "\",\"preview_url\":\"" + url + "\",\"file_name\":\"" + stored + "\",\"size\":" + content.length + "}";
    }

    private static String uploadV2(String path, Map<String, String> query, String body) {
        byte[] raw = StubServer.rawBody();
        if (!authorized(query.get("channel"))) {
            StubServer.status(401);
            return "{\"error\":\"bad authorization\"}";
        }
        if (!md5(raw).equals(StubServer.header("Content-MD5"))) {
            StubServer.status(400);
            return "{\"error\":\"md5 mismatch\"}";
        }
        String stored = store(raw, "image");
        if (stored == null) {
            return "{\"error\":\"empty file\"}";
        }
        return "{\"Content\":{\"url\":\"" + StubServer.baseUrl() + "/f/" + stored + "\",\"file_name\":\"" + stored + "\"}}";
    }

    /** The Authorization header names this channel and carries the user's auth. */
    private static boolean authorized(String channel) {
        Matcher auth = AUTHORIZATION.matcher(String.valueOf(StubServer.header("Authorization")));
        return auth.matches() && auth.group(3).equals(channel)
                && new String(Base64.getDecoder().decode(auth.group(4)), StandardCharsets.UTF_8).startsWith("auth-ctrip:");
    }

    private static String store(byte[] content, String kind) {
        if (content.length == 0) {
            StubServer.status(400);
            return null;
        }
        String type = String.valueOf(StubServer.header("Content-Type"));
        String ext = type.contains("/") ? type.substring(type.indexOf('/') + 1).split(";")[0] : "bin";
        String name = kind + COUNTER.incrementAndGet() + "." + ext;
        FILES.put(name, content);
        return name;
    }

    /** Lowercase hex MD5; over 10 MB it covers the first and the last 5 MB, as the client samples. */
    private static String md5(byte[] content) {
        int half = 5 * 1024 * 1024;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (content.length > 2 * half) {
                md.update(content, 0, half);
                md.update(content, content.length - half, half);
            } else {
                md.update(content);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
