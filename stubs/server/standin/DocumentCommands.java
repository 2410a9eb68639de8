// Backend stand-in (not the real backend): the player's verification documents on the socket.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Document types are the state's "document_types" ({"type_id", "name"}); a player's uploads are
 * "user_documents"[user id] ({"type_id", "status" (1 in review, 2 verified), "image_data" (base64)}).
 * Both commands need a signed-in player.
 * <ul>
 * <li>get_user_documents: no params. Data {"documents": per type {"type_id", "name", "document": the
 * player's upload of it, or {}}}.</li>
 * <li>upload_document: params {"type_id", "image_data"}; the upload becomes the player's document of
 * that type, in review; no data. A type whose document is verified: result
 * {@link #ALREADY_VERIFIED}; an unknown type: code {@link SwarmError#INVALID_PARAMS}.</li>
 * </ul>
 */
final class DocumentCommands {

    static final int ALREADY_VERIFIED = 2402;

    private DocumentCommands() {
    }

    static void register(BackendStandIn standIn) {
        standIn.command("get_user_documents", (params, session) -> {
            JsonArray uploads = uploads(standIn, AuthCommands.loggedInUser(standIn, session));
            JsonArray documents = new JsonArray();
            for (JsonElement type : standIn.state().getAsJsonArray("document_types")) {
                JsonObject document = type.getAsJsonObject().deepCopy();
                JsonObject upload = upload(uploads, document.get("type_id").getAsInt());
                document.add("document", upload != null ? upload : new JsonObject());
                documents.add(document);
            }
            return BackendStandIn.wrap("documents", documents);
        });

        standIn.command("upload_document", (params, session) -> {
            JsonArray uploads = uploads(standIn, AuthCommands.loggedInUser(standIn, session));
            int typeId = params.get("type_id").getAsInt();
            boolean known = false;
            for (JsonElement type : standIn.state().getAsJsonArray("document_types")) {
                known |= type.getAsJsonObject().get("type_id").getAsInt() == typeId;
            }
            if (!known) {
                throw new SwarmError(SwarmError.INVALID_PARAMS, "unknown document type " + typeId);
            }
            JsonObject upload = upload(uploads, typeId);
            if (upload != null && upload.get("status").getAsInt() == 2) {
                return BackendStandIn.backendError(ALREADY_VERIFIED, "This document is already verified", "type " + typeId);
            }
            if (upload == null) {
                upload = new JsonObject();
                upload.addProperty("type_id", typeId);
                uploads.add(upload);
            }
            upload.addProperty("status", 1);
            upload.add("image_data", params.get("image_data"));
            return null;
        });
    }

    /** The player's uploads, an empty list made for a player without any. */
    private static JsonArray uploads(BackendStandIn standIn, JsonObject user) {
        return BackendStandIn.array(standIn.state().getAsJsonObject("user_documents"), user.get("id").getAsString());
    }

    private static JsonObject upload(JsonArray uploads, int typeId) {
        for (JsonElement upload : uploads) {
            if (upload.getAsJsonObject().get("type_id").getAsInt() == typeId) {
                return upload.getAsJsonObject();
            }
        }
        return null;
    }
}
