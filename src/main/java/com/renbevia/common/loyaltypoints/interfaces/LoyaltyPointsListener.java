package com.renbevia.common.loyaltypoints.interfaces;

import com.renbevia.common.loyaltypoints.dataclass.Detail;

import java.util.List;

/**
 * Hears the loyalty levels asked for by the LoyaltyPointsPresenter; called off the main thread.
 */
public interface LoyaltyPointsListener {

    /** The levels, in ascending order of their minimum points. */
    void setLoyaltyList(List<Detail> loyaltyList);

    /**
     * Gets the socket error message or the backend's result text of the failed request, off the
     * main thread too.
     */
    void filterFail(String error);
}
