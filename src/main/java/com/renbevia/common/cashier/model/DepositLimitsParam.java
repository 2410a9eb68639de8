package com.renbevia.common.cashier.model;

import java.util.List;

/**
 * Params of a deposit limit change: {"limits": [{"amount", "type"}, ...]}.
 */
public class DepositLimitsParam {
    /**
     * Without SerializedName the field name is the JSON key "limits", so a rename changes what is
     * sent.
     */
    private List<Limits> limits;

    public DepositLimitsParam(List<Limits> limits) {
        this.limits = limits;
    }
}
