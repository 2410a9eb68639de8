// Backend stand-in (not the real backend): one socket command of the loopback server.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Answers one socket command from the request's params and the connection's session. The result
 * is the reply's "data" (null for none); a backend error is data made by
 * {@link BackendStandIn#backendError}; throwing {@link SwarmError} gives a reply with code != 0.
 * It runs while holding the stand-in's lock, so it may read and change the state freely.
 */
public interface SwarmCommand {

    JsonElement handle(JsonObject params, SwarmSession session) throws SwarmError;
}
