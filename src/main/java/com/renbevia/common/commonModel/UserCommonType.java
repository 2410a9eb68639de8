package com.renbevia.common.commonModel;

/**
 * Which app hosts the user common module; it also names the preferences file.
 */
public enum UserCommonType {
    /**
     * Casino has ordinal 0 and SportsBook 1. Reordering the constants changes ordinal().
     */
    Casino,
    SportsBook
}
