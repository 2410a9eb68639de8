package com.renbevia.common.promotions.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The promotion categories, as the config lists them or as the CMS answers {"categories": [...]}.
 */
public class PromotionModelList {

    @SerializedName("categories")
    private List<PromotionsModel> promotionsModelList;

    /**
     * The list is held as given, so the caller and this object share it.
     */
    public PromotionModelList(List<PromotionsModel> promotionsModelList) {
        this.promotionsModelList = promotionsModelList;
    }

    public List<PromotionsModel> getPromotionsModelList() {
        return promotionsModelList;
    }
}
