/*
 * Calls ApkUpdateController.updateApk with an inline IApkUpdateView and records its callbacks.
 * update() resets result, starts the update, then repeatedly runs queued main-thread work until
 * handleApkUpdateResult sets a code or 10 seconds pass. Each progress call stores its percent only
 * when it arrives on the main thread.
 */
package com.renbevia.appconfigmanager.updateApk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.renbevia.config.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Thread-safe list, since progress callbacks may come from another thread while the test reads
     * it.
     */
    private final List<String> progress = new CopyOnWriteArrayList<>();
    /**
     * null means no result has arrived yet.
     */
    private Integer result;

    @Test
    public void downloadsTheApkFromTheConfiguredPath() throws Exception {
        JsonObject apk = BackendStandIn.start().state().getAsJsonObject("apk");
        String name = ConfigUtil.get("apk_name");
        // The configured apk_name must match the file BackendStandIn serves.
        assertEquals(apk.get("name").getAsString(), name);

        // The download URL is the configured base path plus the name; the check URL is the local
        // server.
        assertEquals(0, update(ConfigUtil.get("apk_path_base_url") + name, name, "update.apk", "http://127.0.0.1:18765/"));
        File file = new File(context.getExternalFilesDir("apk"), "update.apk");
        assertEquals(apk.get("size").getAsLong(), file.length());
        // The last entry is "100" and not "off the main thread", so the final progress arrived on
        // the main thread.
        assertEquals("100", progress.get(progress.size() - 1));
    }

    @Test
    public void badArgumentsOrUnreachableServerFailBeforeDownloading() throws Exception {
        // A null URL is expected to give code 4; a check URL on port 1, where nothing answers, is
        // expected to give 5.
        assertEquals(4, update(null, "casino.apk", "update.apk", "http://127.0.0.1:18765/"));
        assertEquals(5, update("http://127.0.0.1:18765/apk/casino.apk", "casino.apk", "update.apk", "http://127.0.0.1:1/"));
        // Neither failure reports any progress.
        assertEquals(0, progress.size());
    }

    private int update(String url, String downloadedName, String newName, String checkUrl) throws InterruptedException {
        result = null;
        new ApkUpdateController(new IApkUpdateView() {
            @Override
            public void prepareForApkUpdateRequest() {
            }

            @Override
            public void handleApkUpdateProgress(String percent) {
                progress.add(Looper.myLooper() == Looper.getMainLooper() ? percent : "off the main thread");
            }

            @Override
            public void handleApkUpdateResult(int code) {
                result = code;
            }

            @Override
            public Context getContext() {
                return context;
            }
        }).updateApk(url, downloadedName, newName, checkUrl);
        long end = System.currentTimeMillis() + 10_000;
        while (result == null && System.currentTimeMillis() < end) {
            // Robolectric's main looper runs posted callbacks only when idled, so the loop idles
            // it and sleeps 10 ms between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If no code arrives in time, result is null and unboxing it to int throws
        // NullPointerException, failing the test.
        return result;
    }
}
