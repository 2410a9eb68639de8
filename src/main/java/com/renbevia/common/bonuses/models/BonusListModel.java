/*
 * Wraps a reply's list of bonuses. Nothing here sets the field, so it starts as null.
 */
package com.renbevia.common.bonuses.models;

import java.util.List;

/**
 * Reply data of "get_bonus_details": {"bonuses": [...]}.
 */
public class BonusListModel {

    private List<BonusModel> bonuses;

    public List<BonusModel> getBonuses() {
        return bonuses;
    }
}
