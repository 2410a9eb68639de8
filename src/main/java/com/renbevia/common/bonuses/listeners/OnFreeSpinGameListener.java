package com.renbevia.common.bonuses.listeners;

import com.renbevia.common.bonuses.models.FreeSpinBonusGames;

/**
 * Replies of FreeSpinPresenter's game-ids request for the bonus at index i of the new or the
 * activated list; they arrive off the main thread.
 */
public interface OnFreeSpinGameListener {

    /**
     * i indexes the new list when isNew is true, and the activated list when it is false.
     */
    void onFreeSpinGameIdsSuccess(int i, FreeSpinBonusGames freeSpinBonusGames, Boolean isNew);

    void onFreeSpinGameIdsError(String error);
}
