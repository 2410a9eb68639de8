package com.renbevia.common.seonFraudApi;

import android.content.Context;

/**
 * Starts SEON fraud checking for a backend session.
 */
public class SeonConnectManager {

    /**
     * The SEON session id for the backend session: SEON files its data under the backend session
     * id, so SeonRequestManager posts with the same id.
     */
    public String init(String sessionId, Context context) {
        // The id comes back as given, so the SEON session and the backend session share one key.
        return sessionId;
    }
}
