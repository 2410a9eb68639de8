package com.renbevia.common.profile.listeners;

import com.google.gson.JsonObject;

/**
 * Replies of BonusesMainPresenter; they arrive off the main thread.
 */
public interface SwarmSocketBonusesListener {

    /**
     * @param id   0: the real-money balance a cancel leaves (json "details"."Balance"); 3: a claim
     *             or a cancel went through
     * @param json the reply data, with "result" 0
     */
    void swarmSuccess(int id, JsonObject json);

    /**
     * @param description the error text of a failed request
     */
    void swarmError(String description);
}
