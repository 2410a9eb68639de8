/*
 * Pairs five loyalty tiers with an ordinal position and a string resource, and lets callers turn a
 * position into that resource id through a static lookup table.
 */
package com.renbevia.common.enums;

import com.renbevia.common.R;

import java.util.HashMap;
import java.util.Map;

public enum LoyaltyPointNextStatusEnum {
    BRONZE(0, R.string.loyalty_type_bronze),
    SILVER(1, R.string.loyalty_type_silver),
    GOLD(2, R.string.loyalty_type_gold),
    PLATIN(3, R.string.loyalty_type_platin),
    DIAMOND(4, R.string.loyalty_type_diamond);
    int position;
    int resId;
    private static final Map<Integer, Integer> LoyaltyPointNextStatusEnumMap = new HashMap<>();
    LoyaltyPointNextStatusEnum(int position, int resId) {
        this.position = position;
        this.resId = resId;
    }

    /**
     * Example: position 2 yields R.string.loyalty_type_gold; a position outside 0 to 4 finds no
     * entry, and unboxing the null result throws NullPointerException.
     */
    public static int getValueByPosition(int position) {
        return LoyaltyPointNextStatusEnum.LoyaltyPointNextStatusEnumMap.get(position);
    }

    static {
        for (LoyaltyPointNextStatusEnum status : LoyaltyPointNextStatusEnum.values()) {
            LoyaltyPointNextStatusEnumMap.put(status.position, status.resId);
        }
    }
}
