// Backend stand-in (not the real backend): the cashier's socket commands and the payment service
// (a billing stand-in: a deposit is never paid unless a test calls setPaid).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import static standin.BackendStandIn.text;

import okhttp3.mockwebserver.MockResponse;

/**
 * <ul>
 * <li>payment_systems (socket): params {"type": "deposit"|"withdraw"}; data {"payment_systems": the
 * state's "payment_systems"[type]}. Another type: code {@link SwarmError#INVALID_PARAMS}.</li>
 * <li>get_client_bank_info (socket): needs a signed-in player; data {"details": the state's
 * "bank_info"[player id], or {}}.</li>
 * <li>POST /payment (the config's payment_system_base_url): a PaymentSystemSendModel as JSON. The
 * player is the one of unique_id whose login issued password_hash; hash_code must be the md5 of
 * r_code|unique_id|salt|command|site_id|currency|payment_method (salt: "payment_service".hash_salt).
 * Each payment is added to the state's "payments". A deposit answers {"status": "ok", "data":
 * {"method": "iframe", "url": /payment/page/ID}}. A withdrawal needs the balance; a system with
 * "confirm_fields" first answers {"status": "ok", "data": {"method": "formDraw", "fields": a hidden
 * payment_id and those fields}}, and a send with that payment_id and the player's password ends it.
 * An ended withdrawal takes the amount off the balance and answers {"status": "finish_status",
 * "message"}. Every refusal is {"status": "error", "message"}; data always has a "method".</li>
 * <li>GET /payment/page/ID: the payment page; it ends the deposit at once, paid ("ok", the amount
 * goes on the balance) only after {@link #setPaid}, else "fail", and redirects to the payment's
 * return_url with "?status=STATUS&amp;payment_id=ID".</li>
 * </ul>
 */
public final class CashierCommands {

    private CashierCommands() {
    }

    /** For tests: the payment service's next deposits get paid. */
    public static void setPaid(BackendStandIn standIn) {
        synchronized (standIn) {
            standIn.paid = true;
        }
    }

    static void register(BackendStandIn standIn) {
        standIn.command("payment_systems", (params, session) -> {
            String type = text(params, "type");
            JsonObject systems = standIn.state().getAsJsonObject("payment_systems");
            if (!systems.has(type)) {
                throw new SwarmError(SwarmError.INVALID_PARAMS, "unknown payment type " + type);
            }
            return BackendStandIn.wrap("payment_systems", systems.get(type));
        });

        standIn.command("get_client_bank_info", (params, session) -> {
            String id = AuthCommands.loggedInUser(standIn, session).get("id").getAsString();
            JsonObject banks = standIn.state().getAsJsonObject("bank_info");
            return BackendStandIn.wrap("details", banks.has(id) ? banks.get(id) : new JsonObject());
        });

        standIn.route("POST", "/payment", request -> {
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            JsonObject user = sender(standIn, body);
            if (user == null) {
                return refuse("Not signed in");
            }
            String salt = standIn.state().getAsJsonObject("payment_service").get("hash_salt").getAsString();
            String signed = text(body, "r_code") + "|" + text(body, "unique_id") + "|" + salt + "|" + text(body, "command")
                    + "|" + text(body, "site_id") + "|" + text(body, "currency") + "|" + text(body, "payment_method");
            if (!md5(signed).equals(text(body, "hash_code"))) {
                return refuse("Bad signature");
            }
            String type = text(body, "payment_type");
            JsonObject system = null;
            for (JsonElement element : standIn.state().getAsJsonObject("payment_systems").getAsJsonArray(type)) {
                if (text(element.getAsJsonObject(), "PaymentSystem_id").equals(text(body, "payment_method"))) {
                    system = element.getAsJsonObject();
                }
            }
            if (system == null) {
                return refuse("Unknown payment system");
            }
            JsonObject form = body.getAsJsonObject("form_data");
            JsonArray payments = standIn.state().getAsJsonArray("payments");
            if (form.has("payment_id")) {
                JsonObject payment = payments.get(form.get("payment_id").getAsInt() - 1).getAsJsonObject();
                if (!payment.get("user_id").equals(user.get("id")) || !"awaiting_confirmation".equals(text(payment, "status"))) {
                    return refuse("No such payment");
                }
                if (!text(user, "password").equals(text(form, "password"))) {
                    return refuse("Wrong password");
                }
                return withdraw(standIn, user, payment);
            }
            double amount = form.has("amount") ? Double.parseDouble(text(form, "amount")) : 0;
            if (amount <= 0) {
                return refuse("Invalid amount");
            }
            if ("withdraw".equals(type) && amount > user.get("balance").getAsDouble()) {
                return refuse("Insufficient balance");
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("id", payments.size() + 1);
            payment.add("user_id", user.get("id"));
            payment.addProperty("type", type);
            payment.add("system", system.get("PaymentSystem_id"));
            payment.addProperty("amount", amount);
            payment.add("form", form);
            payment.add("return_url", body.get("return_url"));
            payment.addProperty("status", "pending");
            payments.add(payment);
            if ("deposit".equals(type)) {
                JsonObject reply = reply("ok", "", "iframe");
                reply.getAsJsonObject("data").addProperty("url", request.getRequestUrl().resolve("/payment/page/" + payment.get("id")).toString());
                return BackendStandIn.json(reply);
            }
            if (!system.has("confirm_fields")) {
                return withdraw(standIn, user, payment);
            }
            payment.addProperty("status", "awaiting_confirmation");
            JsonArray fields = new JsonArray();
            JsonObject paymentIdField = new JsonObject();
            paymentIdField.addProperty("key", "payment_id");
            paymentIdField.addProperty("type", "hidden");
            paymentIdField.addProperty("value", payment.get("id").getAsString());
            fields.add(paymentIdField);
            fields.addAll(system.getAsJsonArray("confirm_fields"));
            JsonObject reply = reply("ok", "", "formDraw");
            reply.getAsJsonObject("data").add("fields", fields);
            return BackendStandIn.json(reply);
        });

        standIn.route("GET", "/payment/page/*", request -> {
            String id = request.getRequestUrl().pathSegments().get(2);
            JsonArray payments = standIn.state().getAsJsonArray("payments");
            JsonObject payment = payments.get(Integer.parseInt(id) - 1).getAsJsonObject();
            if ("pending".equals(text(payment, "status"))) {
                payment.addProperty("status", standIn.paid ? "ok" : "fail");
                if (standIn.paid) {
                    JsonObject user = AuthCommands.user(standIn, payment.get("user_id").getAsLong());
                    standIn.setBalance(user.get("id").getAsLong(), user.get("balance").getAsDouble() + payment.get("amount").getAsDouble());
                }
            }
            return new MockResponse().setResponseCode(302)
                    .setHeader("Location", text(payment, "return_url") + "?status=" + text(payment, "status") + "&payment_id=" + id);
        });
    }

    /** The player of unique_id, if password_hash is an auth token issued to that player; else null. */
    private static JsonObject sender(BackendStandIn standIn, JsonObject body) {
        for (JsonElement element : standIn.state().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "unique_id").equals(text(body, "unique_id"))) {
                for (JsonElement token : standIn.state().getAsJsonArray("tokens")) {
                    if (token.getAsJsonObject().get("user_id").equals(user.get("id"))
                            && text(token.getAsJsonObject(), "auth_token").equals(text(body, "password_hash"))) {
                        return user;
                    }
                }
            }
        }
        return null;
    }

    private static MockResponse withdraw(BackendStandIn standIn, JsonObject user, JsonObject payment) {
        double amount = payment.get("amount").getAsDouble();
        payment.addProperty("status", "finish_status");
        standIn.setBalance(user.get("id").getAsLong(), user.get("balance").getAsDouble() - amount);
        return BackendStandIn.json(reply("finish_status", String.format(Locale.US, "Your withdrawal of %.2f %s is on its way",
                amount, text(user, "currency")), "message"));
    }

    private static MockResponse refuse(String message) {
        return BackendStandIn.json(reply("error", message, "message"));
    }

    private static JsonObject reply(String status, String message, String method) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("data", BackendStandIn.wrap("method", new JsonPrimitive(method)));
        return reply;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
