package com.renbevia.common.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import com.renbevia.common.AutoLoginActivity;
import com.renbevia.common.R;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

/**
 * Job 11: AutoLoginActivity signs its fixed account in and opens the profile. Its socket host,
 * wss://swarm.example/, resolves to this machine through the test JVM's hosts file
 * (src/test/resources/hosts), but nothing answers TLS on port 443 there (that would need a trust
 * store at JVM start too), so once that connection has been asked for, the test points the app's
 * one socket at the stand-in: the session request that the activity queued until the socket opens
 * then goes there, and the rest runs as written.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginActivityTest {

    @Test
    public void fixedAccountSignsInAndTheButtonOpensTheProfile() {
        BackendStandIn standIn = BackendStandIn.start();
        standIn.resetState();
        AutoLoginActivity activity = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        SwarmSocket.getInstance().setUrl("ws://" + BackendStandIn.HOST + ":" + BackendStandIn.PORT + BackendStandIn.SWARM_PATH).connect();

        Button profile = activity.findViewById(R.id.button_profile);
        Wait.until("the profile button", () -> profile.getVisibility() == View.VISIBLE);
        Wait.until("the app config", () -> {
            profile.performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });

        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        synchronized (standIn) {
            assertEquals(standIn.state().getAsJsonArray("tokens").get(0).getAsJsonObject().get("auth_token").getAsString(),
                    UserInformation.getInstance().getAutoToken());
        }
    }
}
