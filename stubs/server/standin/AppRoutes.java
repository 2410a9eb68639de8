// Backend stand-in (not the real backend): the HTTP routes of the config host, the geo API, the
// SEON fraud API and the APK download.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * GET /config/app_config.json: {"app", "view"}, the bundled src/main/assets/app_config.json and
 * view_config.json, each overlaid with the state's "config_changes" ("app"/"view", merged key by
 * key at every depth).
 * <p>
 * GET /geo?type=json: the state's "geo" record for the caller's address (header X-Forwarded-For,
 * else 127.0.0.1; "default" for an address it does not list), with "ip" set to that address.
 * <p>
 * POST /seon: adds {"id", "session", "body"} to the state's "seon_posts"; the session is the
 * X-Session-Id header, else the session_id query parameter. Answers {"success": true, "id": id}.
 * <p>
 * GET /apk/NAME: for NAME equal to the state's apk.name, an APK (a zip holding a manifest and a
 * payload) of exactly apk.size bytes, with Content-Length; 404 for any other name.
 */
final class AppRoutes {

    private AppRoutes() {
    }

    static void register(BackendStandIn standIn) {
        standIn.route("GET", "/config/app_config.json", request -> {
            JsonObject changes = standIn.state().has("config_changes")
                    ? standIn.state().getAsJsonObject("config_changes") : new JsonObject();
            File assets = new File(standIn.root(), "src/main/assets");
            JsonObject body = new JsonObject();
            body.add("app", overlay(BackendStandIn.readJson(new File(assets, "app_config.json")), changes.get("app")));
            body.add("view", overlay(BackendStandIn.readJson(new File(assets, "view_config.json")), changes.get("view")));
            return BackendStandIn.json(body);
        });

        standIn.route("GET", "/geo", request -> {
            if (!"json".equals(request.getRequestUrl().queryParameter("type"))) {
                return new MockResponse().setResponseCode(400).setBody("type must be json");
            }
            String ip = request.getHeader("X-Forwarded-For") != null ? request.getHeader("X-Forwarded-For") : BackendStandIn.HOST;
            JsonObject geo = standIn.state().getAsJsonObject("geo");
            JsonObject record = (geo.has(ip) ? geo.getAsJsonObject(ip) : geo.getAsJsonObject("default")).deepCopy();
            record.addProperty("ip", ip);
            return BackendStandIn.json(record);
        });

        standIn.route("POST", "/seon", request -> {
            JsonArray posts = BackendStandIn.array(standIn.state(), "seon_posts");
            String session = request.getHeader("X-Session-Id") != null
                    ? request.getHeader("X-Session-Id") : request.getRequestUrl().queryParameter("session_id");
            JsonObject post = new JsonObject();
            post.addProperty("id", posts.size() + 1);
            post.addProperty("session", session);
            post.addProperty("body", request.getBody().readUtf8());
            posts.add(post);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.add("id", post.get("id"));
            return BackendStandIn.json(reply);
        });

        standIn.route("GET", "/apk/*", request -> {
            JsonObject apk = standIn.state().getAsJsonObject("apk");
            String name = request.getRequestUrl().encodedPath().substring("/apk/".length());
            if (!name.equals(apk.get("name").getAsString())) {
                return new MockResponse().setResponseCode(404).setBody("no apk " + name);
            }
            return new MockResponse()
                    .setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(apk(name, apk.get("size").getAsInt())));
        });
    }

    /** A copy of base with each key of changes set, objects merged key by key. */
    static JsonElement overlay(JsonElement base, JsonElement changes) {
        if (changes == null || !changes.isJsonObject() || !base.isJsonObject()) {
            return changes == null ? base : changes;
        }
        JsonObject merged = base.getAsJsonObject().deepCopy();
        for (Map.Entry<String, JsonElement> change : changes.getAsJsonObject().entrySet()) {
            JsonElement old = merged.get(change.getKey());
            merged.add(change.getKey(), old == null ? change.getValue() : overlay(old, change.getValue()));
        }
        return merged;
    }

    /** A zip of `size` bytes (or its smallest form, if size is smaller): manifest and zero payload. */
    private static byte[] apk(String name, int size) throws IOException {
        int overhead = zip(name, 0).length;
        return zip(name, Math.max(0, size - overhead));
    }

    private static byte[] zip(String name, int payloadSize) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            stored(zip, "AndroidManifest.xml", ("<manifest package=\"com.renbevia\"><!-- " + name + " --></manifest>")
                    .getBytes(StandardCharsets.UTF_8));
            stored(zip, "assets/payload.bin", new byte[payloadSize]);
        }
        return bytes.toByteArray();
    }

    /** Stored entries with size and CRC known up front, so the zip's overhead does not depend on them. */
    private static void stored(ZipOutputStream zip, String name, byte[] content) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(content);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(content.length);
        entry.setCompressedSize(content.length);
        entry.setCrc(crc.getValue());
        entry.setTime(1_600_000_000_000L);
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
    }
}
