package com.renbevia.common.cashier.model;

import java.util.List;

/**
 * Data of a login history reply: {"details": [entries]}.
 */
public class ResultLoginHistory {
    /**
     * Null, not empty, when the reply has no "details" key.
     */
    private List<LoginHistory> details;

    public List<LoginHistory> getDetails() {
        return details;
    }
}
