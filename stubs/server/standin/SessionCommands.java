// Backend stand-in (not the real backend): the session command of the socket.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * request_session: params {"site_id", "language", "source", "afec"}; the site must be one of the
 * state's "sites". The connection's data becomes the params alone (what an earlier session kept,
 * e.g. its player, goes) and it gets a new session id; the reply data is {"sid", "host"} (host
 * from the site record).
 */
final class SessionCommands {

    private SessionCommands() {
    }

    static void register(BackendStandIn standIn) {
        standIn.command("request_session", (params, session) -> {
            String siteId = BackendStandIn.text(params, "site_id");
            JsonObject site = standIn.state().getAsJsonObject("sites").getAsJsonObject(siteId);
            if (site == null) {
                throw new SwarmError(SwarmError.INVALID_PARAMS, "unknown site id " + siteId);
            }
            session.data().entrySet().clear();
            for (Map.Entry<String, JsonElement> param : params.entrySet()) {
                session.data().add(param.getKey(), param.getValue());
            }
            JsonObject data = new JsonObject();
            data.addProperty("sid", standIn.newSession(session));
            data.add("host", site.get("host"));
            return data;
        });
    }
}
