/*
 * Promotions landing screen. It starts the loader, then builds the page from the categories in the
 * main config's "availablePromoCategories". When that list is missing or empty, it asks the
 * presenter to fetch the categories instead. onEmptyResponse stops the loader.
 */
package com.renbevia.common.promotions.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.promotions.listner.PromotionPageResponseListener;
import com.renbevia.common.promotions.models.PromotionModelList;
import com.renbevia.common.promotions.models.PromotionsModel;
import com.renbevia.common.promotions.presenter.PromotionsMainPresenter;
import com.renbevia.common.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PromotionsMainActivity extends PromotionsBaseActivity implements PromotionPageResponseListener {

    private PromotionsMainPresenter promotionsMainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_promotions_usercommon);


        configureBackground();

        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText(getString(R.string.promotions_title_key));

        View backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(view -> {
            onBackPressed();
        });

        setLoader(findViewById(R.id.loader_lay));
        startLoader();

        // The presenter receives this activity both as its context and as the
        // PromotionPageResponseListener, along with the swarm locale.
        promotionsMainPresenter = new PromotionsMainPresenter(this, getSwarmLocale(),this);

        ArrayList<String> allowedCategoryList = getAvailablePromoCategories();

        // For example, a config list ["a", "b"] becomes two PromotionsModel entries handed to the
        // presenter.
        if (allowedCategoryList != null && !allowedCategoryList.isEmpty()) {
            List<PromotionsModel> promoItems = new ArrayList<>();

            for (String category : allowedCategoryList) {
                promoItems.add(new PromotionsModel(category));
            }
            promotionsMainPresenter.buildPromotionBasePage(new PromotionModelList(promoItems));
        } else {
            promotionsMainPresenter.getPromotionCategory();
        }

    }

    @Override
    public void onEmptyResponse() {
        stopLoader();
    }

    private ArrayList<String> getAvailablePromoCategories(){
        JSONArray promotionCategoryArray = null;
        ArrayList<String> categories =null;
        // getJSONArray throws when the key is missing or not an array. The catch then returns
        // null, which makes onCreate fall back to fetching categories.
        try {
            promotionCategoryArray = ConfigUtils.getInstance().getMainJson().getJSONArray("availablePromoCategories");
            if (promotionCategoryArray != null) {
                categories = new ArrayList<>();
                for (int i=0;i<promotionCategoryArray.length();i++){
                    categories.add(promotionCategoryArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categories;
    }
}
