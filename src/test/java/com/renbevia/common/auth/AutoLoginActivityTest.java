package com.renbevia.common.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

import java.lang.reflect.Field;

import standin.BackendStandIn;

/**
 * AutoLoginActivity signs its fixed account in and opens its profile page. Its socket host,
 * wss://swarm.example/, resolves to this machine through the test JVM's hosts file
 * (src/test/resources/hosts), but nothing answers TLS on port 443 there (that would need a trust
 * store at JVM start too), so once that connection has been asked for, the test points the app's
 * one socket at the stand-in: the session request that the activity queued until the socket opens
 * then goes there, and the rest runs as written. As at a new start, no profile is held: the profile
 * screen fetches it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginActivityTest {

    @Test
    public void fixedAccountSignsInAndTheButtonOpensItsProfilePage() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        standIn.resetState();
        // The held profile is cleared by reflection so that, as at a new start, the profile screen
        // has to fetch it. A profile left by an earlier test would fill the page without any
        // request.
        Field held = UserInformation.class.getDeclaredField("userInformationJson");
        held.setAccessible(true);
        held.set(UserInformation.getInstance(), null);
        AutoLoginActivity activity = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        // The repointing comes after setup, once the activity has asked for its wss connection.
        // The session request it queued goes out when this socket opens.
        SwarmSocket.getInstance().setUrl("ws://" + BackendStandIn.HOST + ":" + BackendStandIn.PORT + BackendStandIn.SWARM_PATH).connect();

        Button profile = activity.findViewById(R.id.button_profile);
        Wait.until("the profile button", () -> profile.getVisibility() == View.VISIBLE);
        // A click before the app config has arrived starts nothing, so the click is repeated until
        // an activity is started.
        Wait.until("the app config", () -> {
            profile.performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        synchronized (standIn) {
            assertEquals(standIn.state().getAsJsonArray("tokens").get(0).getAsJsonObject().get("auth_token").getAsString(),
                    UserInformation.getInstance().getAutoToken());
        }
        // The started intent is built into the real page, so the title and amount come from the
        // page's own fetch of the profile.
        ProfileActivity page = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
        Wait.until("the profile page", () -> page.findViewById(R.id.txt_title) != null);
        assertEquals("tester@mail.example", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("250.0", ((TextView) page.findViewById(R.id.txt_amount)).getText().toString());
    }
}
