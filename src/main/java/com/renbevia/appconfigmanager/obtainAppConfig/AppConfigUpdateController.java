/*
 * Runs as an AsyncTask. updateAppConfig calls execute, then onPreExecute runs
 * prepareForAppConfigRequest on the main thread. doInBackground runs on a worker thread and
 * returns a code, which onPostExecute hands back on the main thread. An AsyncTask can be executed
 * only once, so each fetch needs a new controller.
 */
package com.renbevia.appconfigmanager.obtainAppConfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.renbevia.appconfigmanager.entities.ConfigParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches {"app": {...}, "view": {...}} from host + path and puts both into ConfigParser. The
 * result goes to the view on the main thread: 0 done, 1 no network, 2 not a config (HTTP error or
 * bad JSON), 3 I/O error.
 */
public class AppConfigUpdateController extends AsyncTask<String, Void, Integer> {
    private final IAppConfigUpdateView mUpdateView;

    public AppConfigUpdateController(IAppConfigUpdateView view) {
        mUpdateView = view;
    }

    public void updateAppConfig(String host, String path) {
        execute(host + path);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mUpdateView.prepareForAppConfigRequest();
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // Only a missing active network gives 1. A network that is present, connected or not, goes
        // on to the request.
        NetworkInfo networkInfo = ((ConnectivityManager) (mUpdateView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))).getActiveNetworkInfo();
        if (networkInfo == null) {
            return 1;
        }

        try {
            // host and path are joined with no separator, so one of them must carry the slash. A
            // malformed URL throws an IOException and gives 3.
            HttpURLConnection connection = (HttpURLConnection) new URL(strings[0]).openConnection();
            try {
                // Any status other than 200, even another 2xx, gives 2 without reading the body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return 2;
                }
                StringBuilder body = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Line breaks are dropped. This does not change valid JSON, because a raw
                        // line break there can only be whitespace between tokens.
                        body.append(line);
                    }
                }
                JSONObject config = new JSONObject(body.toString());
                // Both lookups run before setConfigs. If "app" or "view" is missing, the
                // JSONException gives 2 and neither config is replaced.
                ConfigParser.getInstance().setConfigs(config.getJSONObject("app"), config.getJSONObject("view"));
                return 0;
            } finally {
                // The connection is released on every path, whether it returns 0 or 2 or throws.
                connection.disconnect();
            }
        } catch (JSONException e) {
            return 2;
        } catch (IOException e) {
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        mUpdateView.handleAppConfigResult(integer);
    }
}
