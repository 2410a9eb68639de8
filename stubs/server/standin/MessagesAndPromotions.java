// Backend stand-in (not the real backend): the player's messages on the socket, and the CMS's
// promotion categories and posts over HTTP.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * <ul>
 * <li>user_messages (socket): params {"where": {"type": N}}; needs a signed-in player. Data
 * {"messages": the state's "messages" of that player ("user_id") and type, in state order}.</li>
 * <li>GET /cms/get_category_index?parent=SLUG&lang=LANG: {"status": "ok", "categories": the
 * state's "cms_categories"[SLUG], or [] for a parent it lacks}.</li>
 * <li>GET /cms/get_category_posts?slug=SLUG&lang=LANG: {"status": "ok", "posts": the state's
 * "cms_posts"[SLUG], or []}.</li>
 * </ul>
 */
final class MessagesAndPromotions {

    private MessagesAndPromotions() {
    }

    static void register(BackendStandIn standIn) {
        standIn.command("user_messages", (params, session) -> {
            long userId = AuthCommands.loggedInUser(standIn, session).get("id").getAsLong();
            int type = params.getAsJsonObject("where").get("type").getAsInt();
            JsonArray messages = new JsonArray();
            for (JsonElement message : standIn.state().getAsJsonArray("messages")) {
                JsonObject record = message.getAsJsonObject();
                if (record.get("user_id").getAsLong() == userId && record.get("type").getAsInt() == type) {
                    messages.add(record);
                }
            }
            return BackendStandIn.wrap("messages", messages);
        });

        standIn.route("GET", "/cms/get_category_index", request -> {
            JsonObject categories = standIn.state().getAsJsonObject("cms_categories");
            String parent = request.getRequestUrl().queryParameter("parent");
            return answer("categories", parent != null && categories.has(parent) ? categories.getAsJsonArray(parent) : new JsonArray());
        });

        standIn.route("GET", "/cms/get_category_posts", request -> {
            JsonObject posts = standIn.state().getAsJsonObject("cms_posts");
            String slug = request.getRequestUrl().queryParameter("slug");
            return answer("posts", slug != null && posts.has(slug) ? posts.getAsJsonArray(slug) : new JsonArray());
        });
    }

    private static MockResponse answer(String key, JsonArray list) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
        reply.add(key, list);
        return BackendStandIn.json(reply);
    }
}
