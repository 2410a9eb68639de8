// Backend stand-in (not the real backend): the "get" command of the socket, whose sources other
// command classes register.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * get: params {"source", "what", "subscribe"}. The source (e.g. "user", "partner.config") names a
 * handler registered with {@link #source}; the reply data is {"data": what the handler returns}.
 * With "subscribe": true the request is subscribed to the topic of the source name, and
 * {@link #push} later sends {"data": ...} frames with its rid. An unknown source gets code
 * {@link SwarmError#INVALID_PARAMS}.
 */
public final class GetCommand {

    /** Answers a get of one source from its "what" and the connection. */
    public interface Source {
        JsonElement get(JsonObject what, SwarmSession session) throws SwarmError;
    }

    private static final Map<BackendStandIn, Map<String, Source>> SOURCES = new WeakHashMap<>();

    private GetCommand() {
    }

    /** Registers (or replaces) the handler of a source; the first one registers the command. */
    public static synchronized void source(BackendStandIn standIn, String name, Source source) {
        Map<String, Source> sources = SOURCES.get(standIn);
        if (sources == null) {
            Map<String, Source> registered = new HashMap<>();
            SOURCES.put(standIn, registered);
            sources = registered;
            standIn.command("get", (params, session) -> {
                String sourceName = BackendStandIn.text(params, "source");
                Source handler;
                synchronized (GetCommand.class) {
                    handler = registered.get(sourceName);
                }
                if (handler == null) {
                    throw new SwarmError(SwarmError.INVALID_PARAMS, "unknown source " + sourceName);
                }
                JsonObject what = params.has("what") ? params.getAsJsonObject("what") : new JsonObject();
                JsonElement data = handler.get(what, session);
                if (params.has("subscribe") && params.get("subscribe").getAsBoolean()) {
                    session.subscribe(sourceName);
                }
                return BackendStandIn.wrap("data", data);
            });
        }
        sources.put(name, source);
    }

    /** Sends the new data of a source to the connection's requests subscribed to it. */
    public static void push(SwarmSession session, String source, JsonElement data) {
        session.push(source, BackendStandIn.wrap("data", data));
    }
}
