package com.renbevia.common.bonuses.listeners;

import com.renbevia.common.bonuses.models.FreeSpinBonusModel;

/**
 * A free-spin row's claim button was tapped.
 */
public interface OnFreeSpinClaimClickListener {

    void onClaimClicked(FreeSpinBonusModel freeSpinBonusModel);
}
