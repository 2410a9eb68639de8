package com.renbevia.common.countries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.renbevia.common.countries.entity.CountryDetails;
import com.renbevia.common.countries.meneger.CountryManager;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.Constants;
import com.renbevia.testing.Wait;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CountryManagerTest {

    @Test
    public void getsNothingFromAFailingGeoApiThenTheCountryOnceThenFromTheCache() throws InterruptedException, JSONException {
        JsonObject geo = BackendStandIn.start().state().getAsJsonObject("geo");
        // A geo API that cannot answer still tells the caller, with no details.
        JSONObject main = ConfigUtils.getInstance().getMainJson();
        // The original URL is kept so it can be restored after the failing request.
        String url = main.getString(Constants.GEO_API_URL);
        main.put(Constants.GEO_API_URL, "http://127.0.0.1:18765/no-geo-here");
        List<CountryDetails> answers = new ArrayList<>();
        CountryManager.getInstance().getCountryDetails(answers::add);
        Wait.until("the failed answer", () -> !answers.isEmpty());
        assertNull(answers.get(0));
        main.put(Constants.GEO_API_URL, url);

        JsonObject expected = geo.has("127.0.0.1") ? geo.getAsJsonObject("127.0.0.1") : geo.getAsJsonObject("default");
        CountryDetails[] first = new CountryDetails[1];
        CountryManager.getInstance().getCountryDetails(details -> first[0] = details);
        // The main looper is idled every 10 ms so a callback posted to the main thread can run,
        // giving up after 10 s so that the assertNotNull below fails instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (first[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(first[0]);
        assertEquals(expected.get("country_code").getAsString(), first[0].getCountryCode());
        assertEquals("127.0.0.1", first[0].getIp());

        // The cached details come back at once: no request, so nothing to wait for.
        CountryDetails[] second = new CountryDetails[1];
        CountryManager.getInstance().getCountryDetails(details -> second[0] = details);
        // assertSame proves the very object from the first answer is returned, not a fresh copy
        // from a new request.
        assertSame(first[0], second[0]);
    }
}
