package com.renbevia.common.bonuses.listeners;

import com.renbevia.common.bonuses.models.FreeSpinBonusModel;

import java.util.List;

/**
 * Replies of FreeSpinPresenter's list and claim requests; they arrive off the main thread.
 */
public interface OnFreeSpinBonusListener {

    /**
     * The new and the activated lists are requested separately, and each reports its own success
     * or error.
     */
    void onNewSpinsSwarmSuccess(List<FreeSpinBonusModel> freeSpinBonusList);

    void onNewSpinsSwarmError(String error);

    void onActivatedSpinsSwarmSuccess(List<FreeSpinBonusModel> freeSpinBonusList);

    void onActivatedSpinsSwarmError(String error);

    void onFreeSpinBonusClaimed();
}
