/*
 * Runs two rounds of CMS requests: one for the category list, then one per category for its posts.
 * Every HTTP answer goes through get and answer, which parse it on OkHttp's thread and pass the
 * JSON, or null on any failure, to a callback on the main thread. Callbacks are skipped once the
 * activity is destroyed. The page is built only after the last category's posts have arrived,
 * counted down in a shared counter.
 */
package com.renbevia.common.promotions.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevia.common.promotions.activities.PromotionsBaseActivity;
import com.renbevia.common.promotions.listner.PromotionPageResponseListener;
import com.renbevia.common.promotions.models.PromotionModelList;
import com.renbevia.common.promotions.models.PromotionPost;
import com.renbevia.common.promotions.models.PromotionsModel;
import com.renbevia.common.promotions.views.PromotionBasePage;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gets the promotions from the CMS (main config "cms_host"): the categories under "promo"
 * (GET cms_host/get_category_index?parent=promo&lang=LANG, {"categories": [...]}) and each
 * category's posts (GET cms_host/get_category_posts?slug=NAME&count=999&lang=LANG,
 * {"posts": [...]}), then builds the activity's tabs.
 */
public class PromotionsMainPresenter {

    /**
     * One client shared by every presenter, so all requests use the same OkHttp connection pool
     * and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Moves callbacks from OkHttp's background threads onto the main thread, where the activity's
     * views may be touched.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final PromotionsBaseActivity activity;
    private final String language;
    private final PromotionPageResponseListener listener;

    public PromotionsMainPresenter(PromotionsBaseActivity activity, String language, PromotionPageResponseListener listener) {
        this.activity = activity;
        this.language = language;
        this.listener = listener;
    }

    /**
     * No categories, or a failed request, is an empty response.
     */
    public void getPromotionCategory() {
        get(url("get_category_index").addQueryParameter("parent", Constants.SLUG_PROMOTIONS), json -> {
            // A null json means the request failed or its body was unreadable. Gson leaves the
            // list null when the object has no "categories".
            PromotionModelList categories = json == null ? null : new Gson().fromJson(json, PromotionModelList.class);
            // A null list and an empty list are both treated as an empty response, so
            // buildPromotionBasePage is only reached with at least one category.
            if (categories == null || categories.getPromotionsModelList() == null || categories.getPromotionsModelList().isEmpty()) {
                listener.onEmptyResponse();
            } else {
                buildPromotionBasePage(categories);
            }
        });
    }

    /**
     * Fetches every category's posts (none if its request fails), then shows one tab per category
     * and stops the loader.
     */
    public void buildPromotionBasePage(PromotionModelList promotionModelList) {
        List<PromotionsModel> categories = promotionModelList.getPromotionsModelList();
        // A one-element array so the lambdas can change the count. Every callback runs on the main
        // thread, so the decrements do not interleave. Example: three categories start it at 3,
        // and only the third answer to arrive, in any order, brings it to 0 and builds the page.
        int[] pending = {categories.size()};
        for (PromotionsModel category : categories) {
            // Each category's slug is its name, and its count comes from the shared constant, so
            // one request asks for that many posts.
            HttpUrl.Builder url = url(Constants.SLUG_CATEGORY_POSTS)
                    .addQueryParameter("slug", category.getName())
                    .addQueryParameter("count", Constants.CATEGORY_COUNT);
            get(url, json -> {
                // A failed request gives json null, and so posts null.
                PromotionPost[] posts = json == null ? null : new Gson().fromJson(json.get("posts"), PromotionPost[].class);
                // Null becomes an empty list, so every category ends with a non-null list for its
                // tab. Arrays.asList gives a fixed-size list backed by the array.
                category.setPosts(posts == null ? new ArrayList<>() : Arrays.asList(posts));
                // Counted for failures too, so one failed category does not keep the page from
                // being built.
                pending[0]--;
                if (pending[0] == 0) {
                    // Built once, from the same list whose categories now all hold their posts.
                    new PromotionBasePage(promotionModelList).buildPage(activity);
                    activity.stopLoader();
                }
            });
        }
    }

    /**
     * The host comes from the main config's cms_host, with the method as one path segment and lang
     * added to every request. HttpUrl.get throws IllegalArgumentException when that value is not
     * an http or https URL.
     */
    private HttpUrl.Builder url(String method) {
        return HttpUrl.get(ConfigUtils.getInstance().getMainJson().optString(Constants.CMS_HOST)).newBuilder()
                .addPathSegment(method)
                .addQueryParameter("lang", language);
    }

    /**
     * Hands the answer's JSON (null for a failure) to the callback on the main thread, unless the
     * screen is gone by then.
     */
    private void get(HttpUrl.Builder url, Consumer<JsonObject> callback) {
        // enqueue runs the request asynchronously, so both callbacks below arrive on an OkHttp
        // thread.
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JsonObject json = null;
                try {
                    // A non-2xx status leaves json null, the same as a network failure.
                    if (response.isSuccessful()) {
                        // getAsJsonObject throws when the root is not an object; that and any
                        // parse error are caught below and also leave json null.
                        json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the response on every path, including after a parse error, so its
                    // connection is released.
                    response.close();
                }
                // Called after the try, so the callback hears exactly once per request, with a
                // parsed object or with null.
                answer(callback, json);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, null);
            }
        });
    }

    private void answer(Consumer<JsonObject> callback, JsonObject json) {
        mainHandler.post(() -> {
            // Skips the callback for a destroyed activity. For a posts request this also means the
            // counter is not decremented.
            if (!activity.isDestroyed()) {
                callback.accept(json);
            }
        });
    }
}
