package com.renbevia.common.utils.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renbevia.common.profile.listeners.CMSModelResponseListener;
import com.renbevia.common.profile.model.CMSItem;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.Constants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the CMS (main config "cms_host") for one page by slug in the given language:
 * GET cms_host?json=get_page&slug=SLUG&lang=LANG[&ssl=1]. The answer reaches the listener on the
 * main thread.
 */
public class CMSModelRequest {

    /**
     * One shared client, so all page requests reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp calls back on its own threads; answers are posted here to reach the listener on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String language;
    private final CMSModelResponseListener listener;

    /**
     * @param language the swarm language code of the page, e.g. "eng"
     */
    public CMSModelRequest(String language, CMSModelResponseListener listener) {
        this.language = language;
        this.listener = listener;
    }

    /**
     * @param slug the page's slug (see the SLUG_ constants)
     * @param ssl  true asks the CMS to give the page's links as https
     */
    public void getCMSModel(String slug, boolean ssl) {
        // HttpUrl.get throws when cms_host is missing or not an http or https URL. The builder
        // encodes slug and lang.
        HttpUrl.Builder url = HttpUrl.get(ConfigUtils.getInstance().getMainJson().optString(Constants.CMS_HOST)).newBuilder()
                .addQueryParameter("json", Constants.GET_PAGE)
                .addQueryParameter("slug", slug)
                .addQueryParameter("lang", language);
        if (ssl) {
            url.addQueryParameter("ssl", Constants.SSL);
        }
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read whatever the HTTP status, so an error page either parses as
                    // a CMSItem or ends in onError.
                    CMSItem cmsItem = new Gson().fromJson(response.body().charStream(), CMSItem.class);
                    // A page the CMS does not have comes back with an error text instead of a page.
                    if (cmsItem == null || cmsItem.getPage() == null) {
                        String error = cmsItem != null && cmsItem.getError() != null ? cmsItem.getError() : response.message();
                        mainHandler.post(() -> listener.onError(error));
                    } else {
                        mainHandler.post(() -> listener.onResponse(cmsItem));
                    }
                } catch (JsonParseException e) {
                    mainHandler.post(() -> listener.onError(e.getMessage()));
                } finally {
                    // Closed on every path, a parse failure included, to free the connection.
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, timeouts and cancels end here; the exception's message may be
                // null.
                mainHandler.post(() -> listener.onError(e.getMessage()));
            }
        });
    }
}
