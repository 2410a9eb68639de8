/*
 * Shows one category's posts as a vertical list. The category's model must be handed over with
 * setPromotionsModel before the view is created. Taps on the list come back to this fragment,
 * which passes the tapped post whole to the details screen.
 */
package com.renbevia.common.promotions.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.promotions.activities.PromotionDetailsActivity;
import com.renbevia.common.promotions.adapters.PromotionsItemAdapter;
import com.renbevia.common.promotions.listner.PromotionItemClickListner;
import com.renbevia.common.promotions.models.PromotionPost;
import com.renbevia.common.promotions.models.PromotionsModel;
import com.renbevia.common.utils.Constants;

/**
 * One promotions tab: the posts of its category; a tapped post opens in the details screen.
 */
public class PromotionsMainFragment extends Fragment implements PromotionItemClickListner {

    /**
     * Read in onCreateView, so it has to be set between newInstance and the fragment's view
     * creation.
     */
    private PromotionsModel promotionsModel;

    /**
     * Takes no arguments; the caller supplies the category afterwards through setPromotionsModel.
     */
    public static PromotionsMainFragment newInstance() {
        return new PromotionsMainFragment();
    }

    public void setPromotionsModel(PromotionsModel promotionsModel) {
        this.promotionsModel = promotionsModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, and attachToRoot is false because the
        // fragment manager adds the returned view to the container.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_promotions_usercommon, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is passed as the adapter's click listener, so a tapped post arrives in
        // itemClick below.
        PromotionsItemAdapter adapter = new PromotionsItemAdapter(this, requireContext());
        adapter.setPromotionPostList(promotionsModel.getPosts());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void itemClick(PromotionPost promotionPost) {
        // The post goes as a Serializable extra, which works because PromotionPost implements
        // Serializable; the details screen reads it under the same constant key.
        startActivity(new Intent(getActivity(), PromotionDetailsActivity.class)
                .putExtra(Constants.PROMOTION_ITEM_DETAILS, promotionPost));
    }
}
