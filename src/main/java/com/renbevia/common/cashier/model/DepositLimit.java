package com.renbevia.common.cashier.model;

import java.util.List;

/**
 * The player's deposit limits, one entry per limit type that is set.
 */
public class DepositLimit {
    /**
     * Null when the reply has no "limits".
     */
    private List<Limits> limits;

    public List<Limits> getLimits() {
        return limits;
    }
}
