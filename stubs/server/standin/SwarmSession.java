// Backend stand-in (not the real backend): the server side of one app socket connection.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.WebSocket;

/**
 * One socket connection: its session id once request_session succeeded, what commands keep about
 * it ({@link #data()}, e.g. site id, language, the logged-in user), and its subscriptions.
 */
public class SwarmSession {

    private final WebSocket socket;
    private final JsonObject data = new JsonObject();
    /** Rids of subscribing requests by topic; pushes to a topic reuse them. */
    private final Map<String, List<String>> subscriptions = new LinkedHashMap<>();
    private String sid;
    /** Rid of the request being handled now. */
    String currentRid;

    SwarmSession(WebSocket socket) {
        this.socket = socket;
    }

    /** The session id, or null before request_session succeeded on this connection. */
    public String getSid() {
        return sid;
    }

    void setSid(String sid) {
        this.sid = sid;
    }

    /** Free store of the commands for this connection (site_id, language, source, afec, ...). */
    public JsonObject data() {
        return data;
    }

    /** Subscribes the request being handled to a topic: later {@link #push} frames carry its rid. */
    public void subscribe(String topic) {
        subscriptions.computeIfAbsent(topic, t -> new ArrayList<>()).add(currentRid);
    }

    /** Sends {"code":0,"rid":rid,"data":data} for each request subscribed to the topic. */
    public void push(String topic, JsonElement value) {
        for (String rid : subscriptions.getOrDefault(topic, new ArrayList<>())) {
            socket.send(BackendStandIn.frame(0, rid, "", value).toString());
        }
    }
}
