package com.renbevia.common.profile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.activities.ProfileActivity;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.common.utils.swarmPacket.LoginPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.BasePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.testing.StandInSession;
import com.renbevia.testing.Wait;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.BackendStandIn;

/**
 * Signs the stand-in's plain player in on the app's socket as LoginActivity does (session, login,
 * stored tokens, subscribed profile), with the stand-in's state fresh.
 */
public final class SignedIn {

    public static final long PLAYER_ID = 1001;

    private SignedIn() {
    }

    public static BackendStandIn player(Context context) {
        // ProfileTest reads the stored token back under UserCommonType.Casino, so the type is set
        // to match before the session opens.
        ConfigurationUtils.getInstance().setUserCommonType(UserCommonType.Casino);
        BackendStandIn standIn = StandInSession.open();
        JsonObject credentials = new JsonObject();
        credentials.addProperty("username", "player@mail.example");
        credentials.addProperty("password", "Secret123");
        LoginPacket login = new LoginPacket();
        login.setParams(credentials);
        // send returns only the reply's data; a backend error ends the test at the assertion
        // inside send.
        JsonObject tokens = send(login);
        PreferenceUtil.writeInSharedPref(context, PreferenceUtil.TOKEN, tokens.get("jwe_token").getAsString());
        PreferenceUtil.writeInSharedPref(context, PreferenceUtil.AUTH_TOKEN, tokens.get("auth_token").getAsString());
        // The auth token goes to UserInformation as well as to preferences, before the profile
        // request below is made.
        UserInformation.getInstance().setAutoToken(tokens.get("auth_token").getAsString());
        AtomicBoolean loaded = new AtomicBoolean();
        // The listener removes itself on its first call, so later profile updates, such as a
        // pushed balance, do not reach this sign-in's flag.
        UserInformation.getInstance().setUserFirstCallListener(() -> {
            UserInformation.getInstance().setUserFirstCallListener(null);
            loaded.set(true);
        });
        // The profile fetch is asynchronous; the wait below returns only after the first callback
        // has fired.
        UserInformation.getInstance().getAndUpdateUserInformation();
        Wait.until("the profile", loaded::get);
        return standIn;
    }

    /** Opens the profile screen, clicks its item of that text and returns the intent this starts. */
    public static Intent openFromProfile(String item) {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ArrayList<View> items = new ArrayList<>();
        profile.findViewById(R.id.main_container).findViewsWithText(items, item, View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text contains the item is clicked; get(0) throws if none matches.
        items.get(0).performClick();
        // The result is null if the click started no activity.
        return shadowOf(profile).getNextStartedActivity();
    }

    private static JsonObject send(BasePacket packet) {
        // The socket callbacks fill these references while Wait.until polls them; AtomicReference
        // makes those writes visible to the polling thread.
        AtomicReference<ResponsePacket<JsonObject>> reply = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                reply.set(response);
            }

            @Override
            public void onSwarmError(DefaultErrorPacket packet) {
                error.set(packet.getMessage());
            }
        });
        // The wait ends on either outcome, and the packet's command names the wait in a timeout
        // message.
        Wait.until(packet.getCommand(), () -> reply.get() != null || error.get() != null);
        // If only the error arrived, the assertion fails with the command and the backend's
        // message.
        assertNotNull(packet.getCommand() + ": " + error.get(), reply.get());
        // For the login packet, this data holds the jwe_token and auth_token fields that player()
        // stores.
        return reply.get().getData();
    }
}
