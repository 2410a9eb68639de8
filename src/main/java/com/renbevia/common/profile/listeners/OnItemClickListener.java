package com.renbevia.common.profile.listeners;

/**
 * Listener for a tap on a profile page item
 */
public interface OnItemClickListener {
    /**
     * @param actionDeepLink the item's "action_deep_link", naming the screen to open
     */
    void onItemClick(String actionDeepLink);
}
