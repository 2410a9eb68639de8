// Backend stand-in (not the real backend): the player's balance history on the socket, and the
// CMS pages over HTTP.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * <ul>
 * <li>balance_history (socket): no params; needs a signed-in player. Data {"history": the player
 * record's "balance_history" entries, newest "Created" first}.</li>
 * <li>GET /cms?json=get_page&slug=SLUG&lang=LANG[&ssl=1] (the config's cms_host): the state's
 * "cms_pages"[SLUG][LANG] as {"status": "ok", "page": {"slug", "title", "content"}}; with ssl=1 the
 * content's http:// links become https://. A slug or language the state lacks: 404 with
 * {"status": "error", "error": text}; another json method: 400.</li>
 * </ul>
 */
final class ProfileCommands {

    private ProfileCommands() {
    }

    static void register(BackendStandIn standIn) {
        standIn.command("balance_history", (params, session) -> {
            JsonObject user = AuthCommands.loggedInUser(standIn, session);
            List<JsonElement> entries = new ArrayList<>();
            user.getAsJsonArray("balance_history").forEach(entries::add);
            entries.sort(Comparator.comparingLong((JsonElement entry) -> entry.getAsJsonObject().get("Created").getAsLong()).reversed());
            JsonArray history = new JsonArray();
            entries.forEach(history::add);
            return BackendStandIn.wrap("history", history);
        });

        standIn.route("GET", "/cms", request -> {
            HttpUrl url = request.getRequestUrl();
            if (!"get_page".equals(url.queryParameter("json"))) {
                return new MockResponse().setResponseCode(400).setBody("unknown json method " + url.queryParameter("json"));
            }
            String slug = url.queryParameter("slug");
            String lang = url.queryParameter("lang");
            JsonObject pages = standIn.state().getAsJsonObject("cms_pages");
            JsonObject languages = slug != null && pages.has(slug) ? pages.getAsJsonObject(slug) : new JsonObject();
            if (lang == null || !languages.has(lang)) {
                JsonObject error = new JsonObject();
                error.addProperty("status", "error");
                error.addProperty("error", "No page " + slug + " in " + lang);
                return BackendStandIn.json(error).setResponseCode(404);
            }
            JsonObject page = languages.getAsJsonObject(lang).deepCopy();
            page.addProperty("slug", slug);
            if ("1".equals(url.queryParameter("ssl"))) {
                page.addProperty("content", page.get("content").getAsString().replace("http://", "https://"));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "ok");
            reply.add("page", page);
            return BackendStandIn.json(reply);
        });
    }
}
