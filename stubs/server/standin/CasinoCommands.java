// Backend stand-in (not the real backend): what the casino app's start uses besides the session
// and the sign-in commands: partner config, reCAPTCHA and push token.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

/**
 * <ul>
 * <li>get, source "partner.config": {"partner": [the state's "partners" record of the session's
 * site]}; needs request_session.</li>
 * <li>POST /recaptcha/token?k=KEY (stands in for Google's reCAPTCHA service, asked by the app's
 * RecaptchaClient stand-in): for KEY equal to the state's recaptcha.site_key, a new token (the
 * body, plain text) kept in recaptcha.issued; another key: 400.</li>
 * <li>POST /recaptcha/validate?session_id=SID, body a token: an issued token is used up and the
 * session SID is marked "recaptcha_validated", answering {"success": true}; an unknown or used
 * token, or no such session: {"success": false, "error": text}.</li>
 * <li>set_fcm_token: params {"fcm_token", "source", "app_type"}; needs request_session. Keeps the
 * token with the session's player (null when none) in the state's "fcm_tokens", replacing an
 * earlier entry of that token; no data. No token: code {@link SwarmError#INVALID_PARAMS}.</li>
 * </ul>
 */
final class CasinoCommands {

    private CasinoCommands() {
    }

    static void register(BackendStandIn standIn) {
        GetCommand.source(standIn, "partner.config", (what, session) -> {
            AuthCommands.needSession(session);
            JsonArray partner = new JsonArray();
            partner.add(standIn.state().getAsJsonObject("partners").get(session.data().get("site_id").getAsString()));
            return BackendStandIn.wrap("partner", partner);
        });

        standIn.route("POST", "/recaptcha/token", request -> {
            JsonObject recaptcha = standIn.state().getAsJsonObject("recaptcha");
            if (!recaptcha.get("site_key").getAsString().equals(request.getRequestUrl().queryParameter("k"))) {
                return new MockResponse().setResponseCode(400).setBody("invalid site key");
            }
            String token = "rc." + UUID.randomUUID();
            // Issued tokens stay valid until they are used, with no time limit, unlike those of
            // Google's reCAPTCHA, which expire two minutes after they are issued.
            recaptcha.getAsJsonArray("issued").add(token);
            return new MockResponse().setBody(token);
        });

        standIn.route("POST", "/recaptcha/validate", request -> {
            JsonArray issued = standIn.state().getAsJsonObject("recaptcha").getAsJsonArray("issued");
            SwarmSession session = standIn.session(request.getRequestUrl().queryParameter("session_id"));
            boolean known = issued.remove(new JsonPrimitive(request.getBody().readUtf8()));
            JsonObject reply = new JsonObject();
            reply.addProperty("success", known && session != null);
            if (!known || session == null) {
                reply.addProperty("error", known ? "unknown session" : "invalid or used token");
            } else {
                session.data().addProperty("recaptcha_validated", true);
            }
            return BackendStandIn.json(reply);
        });

        standIn.command("set_fcm_token", (params, session) -> {
            AuthCommands.needSession(session);
            if (!params.has("fcm_token") || params.get("fcm_token").isJsonNull()) {
                throw new SwarmError(SwarmError.INVALID_PARAMS, "fcm_token is needed");
            }
            JsonArray tokens = standIn.state().getAsJsonArray("fcm_tokens");
            tokens.asList().removeIf(token -> token.getAsJsonObject().get("fcm_token").equals(params.get("fcm_token")));
            JsonObject entry = params.deepCopy();
            entry.add("user_id", session.data().get("user_id"));
            tokens.add(entry);
            return null;
        });
    }
}
