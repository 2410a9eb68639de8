package com.renbevia.common.promotions.listner;

/**
 * The presenter does not stop the loader in this case.
 */
public interface PromotionPageResponseListener {

    /**
     * The CMS has no promotion categories (or could not be asked), so there is no page to build.
     */
    void onEmptyResponse();
}
