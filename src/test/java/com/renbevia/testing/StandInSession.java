/*
 * Gives tests a backend with fresh state and an open session: open starts the BackendStandIn,
 * resets its state, points SwarmSocket at its swarm address, connects, sends a session request for
 * site 1 and waits through Wait.until until the reply callback fires. Tests call it in setUp
 * before any screen sends commands.
 */
package com.renbevia.testing;

import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.session.RequestSession;
import com.renbevia.network.network.swarm.model.session.Session;
import com.renbevia.network.network.swarm.model.session.SessionPacket;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.BackendStandIn;

/**
 * Starts the stand-in with its state fresh, connects the app's socket to it and opens a session
 * on it (site 1), as the app does before its screens send commands.
 */
public final class StandInSession {

    private StandInSession() {
    }

    public static BackendStandIn open() {
        BackendStandIn standIn = BackendStandIn.start();
        // Clears data written by earlier tests, since the backend may already have been started.
        standIn.resetState();
        SwarmSocket.getInstance().setUrl("ws://" + BackendStandIn.HOST + ":" + BackendStandIn.PORT + BackendStandIn.SWARM_PATH).connect();
        SessionPacket packet = new SessionPacket();
        packet.setParams(new RequestSession(1, "eng", "4", "test-device"));
        // Set from the reply callback and polled by Wait.until, so it is atomic.
        AtomicBoolean opened = new AtomicBoolean();
        SwarmSocket.getInstance().sendOnOpen(packet, new OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Session> response) {
                opened.set(true);
            }
        });
        Wait.until("a session", opened::get);
        return standIn;
    }
}
