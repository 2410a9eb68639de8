/*
 * Shows each loyalty tier as one row with its name, its minimum monthly points followed by a
 * localized suffix, and a medal chosen by tier id. The list is a field that initList replaces as a
 * whole. onCreateViewHolder inflates a row and caches its three views in a ViewHolder, and
 * onBindViewHolder fills those views from the Detail at the bound position.
 */
package com.renbevia.common.loyaltypoints.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.loyaltypoints.dataclass.Detail;
import com.renbevia.common.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyPointsAdapter extends RecyclerView.Adapter<LoyaltyPointsAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns zero before any data arrives.
     */
    private List<Detail> loyaltyList = new ArrayList<>();

    /**
     * Stores the caller's list reference itself rather than a copy, then asks RecyclerView to
     * rebind every row.
     */
    public void initList(List<Detail> list) {
        loyaltyList = list;
        notifyDataSetChanged();
    }

    @Override
    public LoyaltyPointsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loyalty_point, parent, false);
        return new LoyaltyPointsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LoyaltyPointsAdapter.ViewHolder holder, int position) {
        holder.getLoyaltyType().setText(loyaltyList.get(position).getName());
        // The int minimum is concatenated directly with the string resource, so a tier with
        // MinPoint 500 reads as 500 followed by that suffix, with no space added.
        holder.getLoyaltyPoints().setText(loyaltyList.get(position).getMinPoint() +
                holder.getLoyaltyPoints().getContext().getString(R.string.loyalty_ponint_month));
        // Case labels must be compile-time constants, so the Constants tier ids are fixed values;
        // an id matching no case leaves the image view as it was.
        switch (loyaltyList.get(position).getId()) {
            case Constants.BRONZE:
                holder.getLoyaltyImg().setImageResource(R.drawable.ic_bronze_medal_big);
                break;
            case Constants.SILVER:
                holder.getLoyaltyImg().setImageResource(R.drawable.ic_silver_medal_big);
                break;
            case Constants.GOLD:
                holder.getLoyaltyImg().setImageResource(R.drawable.ic_gold_medal_big);
                break;
            case Constants.PLATIN:
                holder.getLoyaltyImg().setImageResource(R.drawable.ic_platinum_medal_big);
                break;
            case Constants.DIAMOND:
                holder.getLoyaltyImg().setImageResource(R.drawable.ic_diamond);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return loyaltyList.size();
    }

    /**
     * Looks the row's views up once at creation, so binding needs no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView loyaltyImg;
        TextView loyaltyType;
        TextView loyaltyPoints;

        public ViewHolder(View itemView) {
            super(itemView);
            loyaltyImg = itemView.findViewById(R.id.loyalty_img);
            loyaltyType = itemView.findViewById(R.id.loyalty_type);
            loyaltyPoints = itemView.findViewById(R.id.loyalty_month_points);
        }

        public ImageView getLoyaltyImg() {
            return loyaltyImg;
        }

        public TextView getLoyaltyType() {
            return loyaltyType;
        }

        public TextView getLoyaltyPoints() {
            return loyaltyPoints;
        }
    }
}
