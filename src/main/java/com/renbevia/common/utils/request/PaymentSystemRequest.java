/*
 * Posts the send model as JSON to baseUrl and turns every answer into a PaymentSystemConfirmModel.
 * A network failure, an unreadable body or an empty body becomes a built failure reply. All of
 * them go through deliver, which stops the optional loader and calls the listener on the main
 * thread. setBaseUrl must be called before sendPaymentSystem.
 */
package com.renbevia.common.utils.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.cashier.interfaces.PaymentSystemConfirmListener;
import com.renbevia.common.cashier.model.PaymentSystemConfirmModel;
import com.renbevia.common.cashier.model.PaymentSystemSendModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a PaymentSystemSendModel as JSON to the payment service (the config's
 * payment_system_base_url) and hands its PaymentSystemConfirmModel reply to the listener on the
 * main thread. A failed call reaches it as status "error" with method "message".
 */
public class PaymentSystemRequest {

    /**
     * One static client is shared by all instances, so OkHttp can reuse its connections and
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final LoaderStartStopListener loader;
    private final PaymentSystemConfirmListener listener;
    /**
     * Not set by the constructor; it stays null until setBaseUrl is called.
     */
    private String baseUrl;

    /**
     * @param loader the screen whose loader runs while the request is out, or null when the
     *               caller runs it itself
     */
    public PaymentSystemRequest(LoaderStartStopListener loader, PaymentSystemConfirmListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void sendPaymentSystem(PaymentSystemSendModel paymentSystemSendModel) {
        if (loader != null) {
            loader.startLoader();
        }
        RequestBody body = RequestBody.create(new Gson().toJson(paymentSystemSendModel), JSON);
        client.newCall(new Request.Builder().url(baseUrl).post(body).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    PaymentSystemConfirmModel model = new Gson().fromJson(response.body().charStream(), PaymentSystemConfirmModel.class);
                    // Gson gives null for an empty body, which becomes a failure carrying the HTTP
                    // reason phrase.
                    deliver(model != null ? model : failure(response.message()));
                } catch (JsonParseException e) {
                    deliver(failure(response.message()));
                } finally {
                    // Closing in finally releases the connection whether or not the body could be
                    // parsed.
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                deliver(failure(e.getMessage()));
            }
        });
    }

    private void deliver(PaymentSystemConfirmModel model) {
        // The loader stop and the listener call are posted together, so the screen never sees a
        // reply while its loader still runs.
        mainHandler.post(() -> {
            if (loader != null) {
                loader.stopLoader();
            }
            listener.onResponse(model);
        });
    }

    /**
     * failure("timeout") gives {"status":"error","message":"timeout","data":{"method":"message"}};
     * it is parsed with Gson so it fills the same fields as a real service reply.
     */
    private static PaymentSystemConfirmModel failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("message", message);
        JsonObject data = new JsonObject();
        data.addProperty("method", "message");
        reply.add("data", data);
        return new Gson().fromJson(reply, PaymentSystemConfirmModel.class);
    }
}
