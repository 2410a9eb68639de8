// Backend stand-in (not the real backend): the loopback server that answers the app's socket
// commands and HTTP calls in tests and on a developer's machine.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One server on 127.0.0.1:18765 (OkHttp's MockWebServer): the socket at /swarm and the HTTP
 * routes. Its state is read from stubs/server/data/backend.json (relative to the working
 * directory, the project root) and lives in memory; every reply is computed from it and the
 * request.
 * <p>
 * Socket: a frame {"command", "params", "rid"} goes to the command of that name (see
 * {@link #command}); the reply is {"code", "rid", "msg", "data"}. An unknown command gets a code
 * != 0 with msg "unknown command".
 * <p>
 * To add commands or routes, write a class with a static {@code register(BackendStandIn)} that
 * calls {@link #command} and {@link #route}, and call it in the constructor below.
 */
public final class BackendStandIn {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18765;
    public static final String SWARM_PATH = "/swarm";
    /** Asks a running stand-in to stop, so that a new one can take the port (see {@link #start}). */
    private static final String STOP_PATH = "/standin/stop";
    private static final String STATE_FILE = "stubs/server/data/backend.json";

    private static BackendStandIn instance;

    private final File root = new File(System.getProperty("user.dir"));
    private final Map<String, SwarmCommand> commands = new HashMap<>();
    /** Routes by "METHOD /path"; a path ending in "*" matches every path with that prefix. */
    private final Map<String, HttpRoute> routes = new LinkedHashMap<>();
    private final Map<String, SwarmSession> sessions = new HashMap<>();
    /** Set when asked to stop; {@link #stopped} opens once the server is down. */
    private volatile boolean stopping;
    private final CountDownLatch stopped = new CountDownLatch(1);
    private MockWebServer server;
    private JsonObject state;
    /** Whether the payment service pays deposits: kept in memory only, see CashierCommands.setPaid. */
    boolean paid;

    private BackendStandIn() {
        resetState();
        SessionCommands.register(this);
        AppRoutes.register(this);
        AuthCommands.register(this);
        ProfileCommands.register(this);
        ResetCommands.register(this);
        RegistrationCommands.register(this);
        LimitCommands.register(this);
        LoyaltyCommands.register(this);
        DocumentCommands.register(this);
        MessagesAndPromotions.register(this);
        CashierCommands.register(this);
        CasinoCommands.register(this);
        BonusCommands.register(this);
    }

    /**
     * Starts the stand-in once and returns it; later calls return the same running instance.
     * Robolectric loads test classes once per sandbox, so a copy of this class in another sandbox
     * of the same JVM (or a stand-in started alone) may hold the port: it is asked to stop, and
     * this one starts with the state read afresh.
     */
    public static synchronized BackendStandIn start() {
        if (instance == null || instance.stopping) {
            BackendStandIn standIn = new BackendStandIn();
            standIn.listen();
            instance = standIn;
        }
        return instance;
    }

    /** Runs the stand-in alone until it is stopped (Ctrl-C, or a test run taking the port). */
    public static void main(String[] args) throws InterruptedException {
        BackendStandIn standIn = start();
        System.out.println("Backend stand-in: http://" + HOST + ":" + PORT + "/ and ws://" + HOST + ":" + PORT
                + SWARM_PATH + ", state " + new File(standIn.root, STATE_FILE));
        standIn.stopped.await();
    }

    private void listen() {
        for (int attempt = 0; ; attempt++) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return BackendStandIn.this.dispatch(request);
                }
            });
            try {
                server.start(InetAddress.getByName(HOST), PORT);
                return;
            } catch (BindException e) {
                if (attempt == 50) {
                    throw new IllegalStateException("port " + PORT + " stays in use", e);
                }
                if (attempt == 0) {
                    askRunningStandInToStop();
                }
                sleep(100);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A stand-in stops on this; anything else holding the port makes {@link #listen} give up. */
    private static void askRunningStandInToStop() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + HOST + ":" + PORT + STOP_PATH).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // The port may already be free again; the next bind tells.
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** Registers (or replaces) the handler of a socket command. */
    public synchronized void command(String name, SwarmCommand handler) {
        commands.put(name, handler);
    }

    /** Registers an HTTP route: method "GET"/"POST"..., path "/x" exactly or "/x/*" as a prefix. */
    public synchronized void route(String method, String path, HttpRoute handler) {
        routes.put(method + " " + path, handler);
    }

    /**
     * The live state (the parsed backend.json). Commands and routes run under this object's lock;
     * a test that changes the state while the app may be talking to the stand-in does it inside
     * {@code synchronized (standIn)}.
     */
    public synchronized JsonObject state() {
        return state;
    }

    /** Reads the state file again, dropping every change made since; deposits are unpaid again. */
    public synchronized void resetState() {
        state = readJson(new File(root, STATE_FILE)).getAsJsonObject();
        paid = false;
    }

    /** Sets a player's balance; connections subscribed to that player's profile get the new one. */
    public void setBalance(long userId, double balance) {
        AuthCommands.setBalance(this, userId, balance);
    }

    /** The project root, where the state file and the bundled assets are read from. */
    public File root() {
        return root;
    }

    /** The connection holding this session id, or null. */
    public synchronized SwarmSession session(String sid) {
        return sessions.get(sid);
    }

    /** Every connection that has a session, e.g. to push updates to the ones of one user. */
    public synchronized Collection<SwarmSession> sessions() {
        return new ArrayList<>(sessions.values());
    }

    /** Gives the connection a new session id (dropping its old one) and returns it. */
    synchronized String newSession(SwarmSession session) {
        sessions.remove(session.getSid());
        String sid = UUID.randomUUID().toString();
        session.setSid(sid);
        sessions.put(sid, session);
        return sid;
    }

    /** Reply data of a backend error: code 0, but a non-zero result. */
    public static JsonObject backendError(int result, String resultText, String details) {
        JsonObject data = new JsonObject();
        data.addProperty("result", result);
        data.addProperty("result_text", resultText);
        data.addProperty("details", details);
        return data;
    }

    /** {key: value}. */
    public static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    /** Reply data {"result": 0}. */
    public static JsonObject ok() {
        JsonObject data = new JsonObject();
        data.addProperty("result", 0);
        return data;
    }

    /** The value as text; "" when missing or null. */
    public static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The object's array of that name, added empty when it has none. */
    public static JsonArray array(JsonObject object, String name) {
        if (!object.has(name)) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }

    /** A 200 reply with the JSON body. */
    public static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    public static JsonElement readJson(File file) {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    static JsonObject frame(int code, String rid, String msg, JsonElement data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("code", code);
        frame.addProperty("rid", rid);
        frame.addProperty("msg", msg);
        frame.add("data", data);
        return frame;
    }

    private MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (SWARM_PATH.equals(path) && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new Connection());
        }
        if (STOP_PATH.equals(path) && "POST".equals(request.getMethod())) {
            stopping = true;
            new Thread(this::shutdown, "stand-in stop").start();
            return new MockResponse().setBody("stopping");
        }
        synchronized (this) {
            String key = request.getMethod() + " " + path;
            HttpRoute route = routes.get(key);
            for (Map.Entry<String, HttpRoute> entry : routes.entrySet()) {
                String pattern = entry.getKey();
                if (route == null && pattern.endsWith("*") && key.startsWith(pattern.substring(0, pattern.length() - 1))) {
                    route = entry.getValue();
                }
            }
            if (route == null) {
                return new MockResponse().setResponseCode(404).setBody("no route for " + request.getMethod() + " " + path);
            }
            try {
                return route.handle(request);
            } catch (Exception e) {
                return new MockResponse().setResponseCode(500).setBody("stand-in failed: " + e);
            }
        }
    }

    private void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            e.printStackTrace();
        }
        stopped.countDown();
    }

    private synchronized JsonObject answer(SwarmSession session, String text) {
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        String rid = request.has("rid") ? request.get("rid").getAsString() : null;
        String name = request.has("command") ? request.get("command").getAsString() : "";
        JsonElement params = request.get("params");
        SwarmCommand command = commands.get(name);
        if (command == null) {
            return frame(SwarmError.UNKNOWN_COMMAND, rid, "unknown command", null);
        }
        session.currentRid = rid;
        try {
            return frame(0, rid, "", command.handle(params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject(), session));
        } catch (SwarmError e) {
            return frame(e.getCode(), rid, e.getMessage(), null);
        } catch (RuntimeException e) {
            return frame(SwarmError.STAND_IN_FAILED, rid, "stand-in failed: " + e, null);
        }
    }

    /** The server side of one app socket. */
    private class Connection extends WebSocketListener {

        private SwarmSession session;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            session = new SwarmSession(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            webSocket.send(answer(session, text).toString());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            end();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            end();
        }

        private void end() {
            synchronized (BackendStandIn.this) {
                if (session != null && session.getSid() != null) {
                    sessions.remove(session.getSid());
                }
            }
        }
    }
}
