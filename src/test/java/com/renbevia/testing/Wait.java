package com.renbevia.testing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.BasePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Idles the main looper until a condition holds, for at most ten seconds: socket and HTTP replies
 * arrive on other threads and post their UI work to it.
 */
public final class Wait {

    private Wait() {
    }

    /**
     * The condition is checked once more after the deadline, so one that becomes true during the
     * last idle still passes.
     */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the work posted to the main looper so far, which includes the UI work that
            // replies posted from other threads.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the socket and HTTP threads a turn, so their replies can arrive between idles.
            Thread.yield();
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /**
     * Waits until the socket has handed on the replies to all that was sent before, and the UI work
     * they posted has run: the stand-in answers in order, so an unknown command sent now is
     * answered after them. Fails when a listener threw on one of them.
     */
    public static void forEarlierReplies() {
        AtomicBoolean answered = new AtomicBoolean();
        SwarmSocket.getInstance().send(new BasePacket("no_such_command") {
        }, new OnEventListener<ResponsePacket<JsonElement>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void onSwarmError(DefaultErrorPacket error) {
                answered.set(true);
            }
        });
        until("the earlier replies", answered::get);
        // Runs UI work posted by the last replies after the flag was set.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks every entry under this tag, so a listener that failed on any earlier reply fails
        // here, not only one on the last reply.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SwarmSocket.class.getSimpleName())) {
            assertFalse(item.msg + ": " + item.throwable, item.msg.startsWith("listener of rid"));
        }
    }
}
