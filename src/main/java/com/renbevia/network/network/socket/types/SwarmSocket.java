package com.renbevia.network.network.socket.types;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.BasePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's one socket to the backend. A request goes out as {"command", "params", "rid"} and the
 * reply with the same rid goes to the request's listener: a code other than 0 to onSwarmError,
 * data with a non-zero numeric "result" to onBackendError, anything else to publishEvent with the
 * data parsed into the listener's ResponsePacket type. A request whose params hold
 * "subscribe": true keeps its listener for every later frame with its rid.
 */
public class SwarmSocket {

    private static final String TAG = SwarmSocket.class.getSimpleName();

    /**
     * Created lazily, and only under the lock of getInstance.
     */
    private static SwarmSocket instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Rids start at 1 and only grow, so a late reply can never reach a newer request's listener.
     */
    private final AtomicLong lastRid = new AtomicLong();
    /** Listeners of sent requests by rid, until their reply (for subscriptions, until the socket ends). */
    private final Map<String, OnEventListener<?, ?, ?>> listeners = new ConcurrentHashMap<>();
    /**
     * Rids whose listener stays registered after a reply.
     */
    private final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
    /** Requests given to sendOnOpen while the socket was not open; sent when it opens. */
    private final List<Waiting> waitingForOpen = new ArrayList<>();

    /**
     * url is what connect opens. socketUrl is the URL of the current socket, and null when there
     * is none.
     */
    private String url;
    private String socketUrl;
    private WebSocket webSocket;
    /**
     * True only between onOpen and onEnd of the current socket; sendOnOpen queues requests while
     * it is false.
     */
    private boolean open;

    public static synchronized SwarmSocket getInstance() {
        if (instance == null) {
            instance = new SwarmSocket();
        }
        return instance;
    }

    public SwarmSocket setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Opens the socket to the URL last set. A socket already open or opening to that URL is kept;
     * one to another URL is closed and replaced.
     */
    public synchronized void connect() {
        if (webSocket != null) {
            // Comparing against the current socket's URL keeps a repeated connect from opening a
            // second socket.
            if (url.equals(socketUrl)) {
                return;
            }
            webSocket.close(1000, "url changed");
        }
        // Cleared so sendOnOpen queues requests until the new socket opens.
        open = false;
        socketUrl = url;
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    /**
     * Sends the packet now (OkHttp holds it while the socket is still opening). Without a socket,
     * or when the socket refuses it, the listener gets onSwarmError.
     */
    public void send(BasePacket packet, OnEventListener<?, ?, ?> listener) {
        WebSocket socket;
        // Only the reference is read under the lock; sending and error callbacks run outside it.
        synchronized (this) {
            socket = webSocket;
        }
        if (socket == null) {
            swarmError(listener, "socket is not connected");
            return;
        }
        // A reply's rid is read with getAsString, so it matches whether the backend echoes it as a
        // number or as a string.
        String rid = String.valueOf(lastRid.incrementAndGet());
        JsonElement params = packet.getParams() == null ? new JsonObject() : gson.toJsonTree(packet.getParams());
        JsonObject frame = new JsonObject();
        frame.addProperty("command", packet.getCommand());
        frame.add("params", params);
        frame.addProperty("rid", rid);
        // The listener is registered before sending, so a reply that arrives at once on the reader
        // thread finds it.
        listeners.put(rid, listener);
        // Only object params can subscribe; list or primitive params never keep their listener.
        JsonElement subscribe = params.isJsonObject() ? params.getAsJsonObject().get("subscribe") : null;
        if (subscribe != null && subscribe.isJsonPrimitive() && subscribe.getAsBoolean()) {
            subscriptions.add(rid);
        }
        // OkHttp returns false once the socket is closing or closed. The request is then
        // unregistered and reported at once.
        if (!socket.send(frame.toString())) {
            listeners.remove(rid);
            subscriptions.remove(rid);
            swarmError(listener, "socket is closed");
        }
    }

    /**
     * Sends the packet once the socket is open: now if it is, else when the next connection opens.
     */
    public void sendOnOpen(BasePacket packet, OnEventListener<?, ?, ?> listener) {
        // The check and the queueing share the lock with onOpen, so nothing can be queued after
        // the queue has been drained.
        synchronized (this) {
            if (!open) {
                waitingForOpen.add(new Waiting(packet, listener));
                return;
            }
        }
        send(packet, listener);
    }

    private void onOpen(WebSocket socket) {
        List<Waiting> waiting;
        synchronized (this) {
            // Events from a socket that connect has already replaced are ignored.
            if (socket != webSocket) {
                return;
            }
            open = true;
            // The queue is copied and cleared under the lock. The sends run outside the lock, in
            // the order sendOnOpen received them.
            waiting = new ArrayList<>(waitingForOpen);
            waitingForOpen.clear();
        }
        for (Waiting request : waiting) {
            send(request.packet, request.listener);
        }
    }

    /**
     * The socket ended: every request still waiting for a reply gets onSwarmError; requests queued
     * by sendOnOpen wait for the next connection.
     */
    private void onEnd(WebSocket socket, String reason) {
        synchronized (this) {
            if (socket != webSocket) {
                return;
            }
            // Clearing socketUrl makes the next connect open a new socket, even to the same URL.
            webSocket = null;
            socketUrl = null;
            open = false;
        }
        // Iterates over a copy of the keys. remove returns null when onReply took the listener
        // first, so each listener hears at most once.
        for (String rid : new ArrayList<>(listeners.keySet())) {
            OnEventListener<?, ?, ?> listener = listeners.remove(rid);
            subscriptions.remove(rid);
            if (listener != null) {
                swarmError(listener, reason);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onReply(String text) {
        JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
        JsonElement ridElement = reply.get("rid");
        // Frames without a rid are not tied to a request and are ignored.
        if (ridElement == null || ridElement.isJsonNull()) {
            return;
        }
        String rid = ridElement.getAsString();
        // A subscription keeps its listener. Other listeners are removed, so a second frame with
        // the same rid is dropped.
        OnEventListener listener = subscriptions.contains(rid) ? listeners.get(rid) : listeners.remove(rid);
        if (listener == null) {
            return;
        }
        // A reply without "code" counts as code 0.
        int code = reply.has("code") ? reply.get("code").getAsInt() : 0;
        JsonElement data = reply.get("data");
        // JSON null data is treated as absent, so the ResponsePacket's data is null.
        if (data instanceof JsonNull) {
            data = null;
        }
        // A listener that throws must not take the socket (and every other request) down with it.
        try {
            // The code is checked before the data, so a non-zero code goes to onSwarmError even
            // when the data reports a result.
            if (code != 0) {
                JsonElement msg = reply.get("msg");
                listener.onSwarmError(new DefaultErrorPacket(msg == null || msg.isJsonNull() ? null : msg.getAsString()));
            } else if (isBackendError(data)) {
                JsonObject object = data.getAsJsonObject();
                listener.onBackendError(new BackendErrorModel(new BackendErrorModel.ErrorData(text(object.get("result_text")), text(object.get("details")))));
            } else {
                listener.publishEvent(new ResponsePacket<>(code, parse(data, dataType(listener))));
            }
        } catch (RuntimeException e) {
            // Parse failures from Gson or JSONObject are caught here too; the listener then hears
            // nothing for this reply.
            Log.e(TAG, "listener of rid " + rid + " failed", e);
        }
    }

    /**
     * Only a numeric, non-zero "result" is an error: {"result": -1} is one, while {"result": 0},
     * {"result": "5"} or no result go to publishEvent.
     */
    private static boolean isBackendError(JsonElement data) {
        if (data == null || !data.isJsonObject()) {
            return false;
        }
        JsonElement result = data.getAsJsonObject().get("result");
        return result != null && result.isJsonPrimitive() && result.getAsJsonPrimitive().isNumber()
                && result.getAsDouble() != 0;
    }

    /**
     * Objects and arrays come back as their JSON text.
     */
    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * The T of the listener's OnEventListener<ResponsePacket<T>, ...> superclass; JsonElement when
     * the listener's class does not name it.
     */
    private static Type dataType(OnEventListener<?, ?, ?> listener) {
        // Only the direct superclass is read. For new OnEventListener<ResponsePacket<Session>,
        // ...>() {} this gives Session, while a subclass of a subclass gets JsonElement.
        Type superclass = listener.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type response = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            // A first type argument that is not parameterized, such as a raw type, falls back to
            // JsonElement.
            if (response instanceof ParameterizedType) {
                return ((ParameterizedType) response).getActualTypeArguments()[0];
            }
        }
        return JsonElement.class;
    }

    private Object parse(JsonElement data, Type type) {
        if (data == null) {
            return null;
        }
        // org.json's JSONObject is built from the data's text rather than through Gson.
        if (type == JSONObject.class) {
            try {
                return new JSONObject(data.toString());
            } catch (JSONException e) {
                // The exception is caught and logged in onReply.
                throw new IllegalStateException("reply data is not a JSON object: " + data, e);
            }
        }
        return gson.fromJson(data, type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void swarmError(OnEventListener listener, String message) {
        listener.onSwarmError(new DefaultErrorPacket(message));
    }

    /**
     * A sendOnOpen request queued until the socket opens.
     */
    private static class Waiting {

        final BasePacket packet;
        final OnEventListener<?, ?, ?> listener;

        Waiting(BasePacket packet, OnEventListener<?, ?, ?> listener) {
            this.packet = packet;
            this.listener = listener;
        }
    }

    /**
     * OkHttp calls these on its reader thread.
     */
    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            SwarmSocket.this.onOpen(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            onReply(text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answering the server's close lets onClosed follow, and onClosed fails the pending
            // requests.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            onEnd(webSocket, "socket closed: " + code + " " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.e(TAG, "socket failed", t);
            onEnd(webSocket, "socket failed: " + t.getMessage());
        }
    }
}
