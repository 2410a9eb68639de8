/*
 * Reads the site id and source from the config's "main" section and builds a request_session
 * packet with the given language and device id. It then points the shared socket at the
 * "end_point" section's swarm URL, connects, and queues the packet to go out once the socket is
 * open. The reply's session id goes to the watcher together with mustReCreate, which this class
 * only passes through. A socket-level error and a backend error both end in onConnectToSwarmError.
 */
package com.renbevia.login;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.config.ConfigConstantsMain;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.session.RequestSession;
import com.renbevia.network.network.swarm.model.session.Session;
import com.renbevia.network.network.swarm.model.session.SessionPacket;

import org.json.JSONObject;

/**
 * Connects the socket to the config's swarm URL and opens a session for the config's site and
 * source in the given language; the watcher gets the session id.
 */
public class ConnectToSwarmManager {

    public ConnectToSwarmManager(IConnectToSwarmWatcher watcher, String language, boolean mustReCreate, String deviceId) {
        JSONObject main = ConfigParser.getInstance().getJsonByKey("main");
        SessionPacket packet = new SessionPacket();
        // The config holds the site id as text, so it is parsed to an int here and goes out as a
        // JSON number, while the source is passed as given.
        packet.setParams(new RequestSession(Integer.parseInt(main.optString(ConfigConstantsMain.ConfigJsonMainValueKey.SITE_ID)), language,
                main.optString(ConfigConstantsMain.ConfigJsonMainValueKey.SOURCE), deviceId));
        // connect keeps a socket that is already open or opening to the same URL, so calling this
        // again reuses the connection and only requests a new session.
        SwarmSocket.getInstance()
                .setUrl(ConfigParser.getInstance().getJsonByKey("end_point").optString("swarm_websocket_url"))
                .connect();
        // sendOnOpen holds the packet until the socket opens, or sends it at once if it is already
        // open. The anonymous subclass names Session as its data type so the socket parses the
        // reply into it, and the watcher calls below run on the socket's thread.
        SwarmSocket.getInstance().sendOnOpen(packet, new OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Session> response) {
                watcher.onSwarmConnected(response.getData().getSid(), mustReCreate);
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                watcher.onConnectToSwarmError();
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                watcher.onConnectToSwarmError();
            }
        });
    }
}
