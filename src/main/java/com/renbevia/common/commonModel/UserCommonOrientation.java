package com.renbevia.common.commonModel;

/**
 * Screen orientation of the user common screens.
 */
public enum UserCommonOrientation {
    /**
     * Portrait has ordinal 0 and Landscape 1. Reordering the constants changes ordinal().
     */
    Portrait,
    Landscape
}
