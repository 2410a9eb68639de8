/*
 * Checks that one start from CasinoApp.ready yields a CasinoApplication, initialised Crashlytics,
 * a session that BackendStandIn marks as reCAPTCHA-validated, and a partner config whose first
 * partner is named "Casino". It then draws the laid-out decor view into an ARGB_8888 bitmap and
 * writes it as a PNG.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.JsonObject;
import com.renbevia.base.app.CasinoApplication;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.controllers.data.DataController;
import com.renbevia.testing.Wait;
import com.renbevia.welcome.WelcomeViewCasinoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.fabric.sdk.android.Fabric;
import standin.BackendStandIn;

/**
 * The app's start (README's start command, see AppStart): CasinoApplication and the
 * launcher MainActivity open the welcome screen, which gets the config, a session, the partner
 * config and a validated reCAPTCHA from the stand-in. The screen is drawn to
 * target/welcome-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * Relative to the working directory of the test run.
     */
    static final File PNG = new File("target/welcome-screen.png");

    @Test
    public void startOpensTheWelcomeScreenReadyToSignIn() throws IOException {
        BackendStandIn standIn = BackendStandIn.start();
        standIn.resetState();
        // Cleared so the wait below sees the partner config loaded during this start, not one left
        // by an earlier test.
        ConfigUtils.getInstance().setPartnerConfig(null);

        assertTrue(RuntimeEnvironment.getApplication() instanceof CasinoApplication);
        WelcomeViewCasinoActivity welcome = CasinoApp.ready();
        assertTrue("Crashlytics started", Fabric.isInitialized());
        // The session id held by DataController must name a session that BackendStandIn validated.
        String sid = DataController.getInstance().getUser().getSessionId();
        assertTrue(standIn.session(sid).data().get("recaptcha_validated").getAsBoolean());
        Wait.until("the partner config", () -> ConfigUtils.getInstance().getPartnerConfig() != null);
        JsonObject partner = ConfigUtils.getInstance().getPartnerConfig().getAsJsonObject("data")
                .getAsJsonArray("partner").get(0).getAsJsonObject();
        assertEquals("Casino", partner.get("name").getAsString());

        // NATIVE graphics mode and the fixed w360dp-h640dp-xhdpi qualifiers give real pixels at a
        // known size; width and height come from the laid-out view.
        View screen = welcome.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(PNG)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Welcome screen: " + PNG.getAbsolutePath());
    }
}
