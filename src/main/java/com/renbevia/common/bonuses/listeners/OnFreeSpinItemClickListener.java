package com.renbevia.common.bonuses.listeners;

import java.util.List;

/**
 * A free-spin row was tapped; gives the ids of the games its spins are played on.
 */
public interface OnFreeSpinItemClickListener {

    void onFreeSpinItemCLicked(List<Integer> gameIds);
}
