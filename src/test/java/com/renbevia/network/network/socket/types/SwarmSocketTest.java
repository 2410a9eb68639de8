/*
 * Sends two session requests over the app's SwarmSocket to the local backend, waiting on a
 * CountDownLatch for each because replies come through listener callbacks. The request for site 1
 * must yield a session whose sid the backend knows; the request for site 999 must come back
 * through onSwarmError with the backend's message. Each listener overrides only the callback its
 * case expects.
 */
package com.renbevia.network.network.socket.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renbevia.config.ConfigUtil;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.session.RequestSession;
import com.renbevia.network.network.swarm.model.session.Session;
import com.renbevia.network.network.swarm.model.session.SessionPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SwarmSocketTest {

    @Test
    public void sessionRequestGetsSessionAndUnknownSiteGetsSwarmError() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        // The URL comes from the bundled config, which ConfigTest shows points at the local swarm
        // path.
        SwarmSocket.getInstance().setUrl(ConfigUtil.get("swarm_websocket_url")).connect();

        AtomicReference<Session> session = new AtomicReference<>();
        CountDownLatch sessionReply = new CountDownLatch(1);
        SessionPacket packet = new SessionPacket();
        packet.setParams(new RequestSession(1, "eng", "4", "device-1"));
        // The first packet goes through sendOnOpen right after connect; the second is sent with
        // send only after a reply has shown that the connection works.
        SwarmSocket.getInstance().sendOnOpen(packet, new OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Session> response) {
                session.set(response.getData());
                sessionReply.countDown();
            }
        });
        // await returns false on timeout, so a missing reply fails here instead of blocking the
        // test.
        assertTrue(sessionReply.await(10, TimeUnit.SECONDS));
        // The backend must have registered the sid it returned.
        assertNotNull(standIn.session(session.get().getSid()));

        AtomicReference<String> error = new AtomicReference<>();
        CountDownLatch errorReply = new CountDownLatch(1);
        SessionPacket unknownSite = new SessionPacket();
        unknownSite.setParams(new RequestSession(999, "eng", "4", "device-1"));
        SwarmSocket.getInstance().send(unknownSite, new OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void onSwarmError(DefaultErrorPacket swarmError) {
                error.set(swarmError.getMessage());
                errorReply.countDown();
            }
        });
        assertTrue(errorReply.await(10, TimeUnit.SECONDS));
        // The backend's error text reaches the listener unchanged.
        assertEquals("unknown site id 999", error.get());
    }
}
