/*
 * Hears which promotion post was tapped, with the tapped post itself.
 */
package com.renbevia.common.promotions.listner;

import com.renbevia.common.promotions.models.PromotionPost;

public interface PromotionItemClickListner {

    void itemClick(PromotionPost promotionPost);
}
