/*
 * Shows exchange-shop products as a vertical list of cards, each with an image, a point price and
 * a name, and reports a tap on a card's button to the listener given at construction. The fragment
 * hands products in through initList. Binding reads them by position, and the inner holder reads
 * the same list when its button is clicked, so both depend on whichever list is held at that
 * moment.
 */
package com.renbevia.common.exchangeshop.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.exchangeshop.dataclass.Products;
import com.renbevia.common.exchangeshop.interfaces.OnExchangeClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ExchangeShopAdapter extends RecyclerView.Adapter<ExchangeShopAdapter.ViewHolder> {
    private List<Products> productsList = new ArrayList<>();
    private OnExchangeClickListener exchangeClickListener;

    public ExchangeShopAdapter(OnExchangeClickListener exchangeClickListener) {
        this.exchangeClickListener = exchangeClickListener;
    }


    /**
     * Keeps the caller's list itself rather than a copy and redraws every row, so later changes to
     * that list show only after another notify.
     */
    public void initList(List<Products> products) {
        this.productsList = products;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exchange_shop, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each product must carry at least one image, since both this log line and the Glide load
        // take element 0.
        Log.e("img", productsList.get(position).getImages().get(0).toString());
        // A price of 500 is shown as "500 Pts"; String.valueOf on the name turns a null name into
        // the text "null".
        holder.getExchangeShopPoint().setText(productsList.get(position).getPrice() + " Pts");
        holder.getExchangeShopTitle().setText(String.valueOf(productsList.get(position).getName()));
        Glide.with(holder.itemView.getContext()).load(productsList.get(position).getImages().get(0).getImage()).centerCrop().into(holder.getExchangeShopImg());

    }

    @Override
    public int getItemCount() {
        return productsList.size();
    }

    /**
     * Non-static so it can reach the adapter's product list and listener; only the button, not the
     * whole row, is wired to the click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView exchangeShopImg;
        private final TextView exchangeShopPoint;
        private final TextView exchangeShopTitle;
        private final Button exchangeShopBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            exchangeShopImg = itemView.findViewById(R.id.exchange_shop_img);
            exchangeShopPoint = itemView.findViewById(R.id.exchange_shop_point);
            exchangeShopTitle = itemView.findViewById(R.id.exchange_shop_title);
            exchangeShopBtn = itemView.findViewById(R.id.exchange_shop_get);
            exchangeShopBtn.setOnClickListener(this);
        }

        public ImageView getExchangeShopImg() {
            return exchangeShopImg;
        }

        public TextView getExchangeShopPoint() {
            return exchangeShopPoint;
        }

        public TextView getExchangeShopTitle() {
            return exchangeShopTitle;
        }

        @Override
        public void onClick(View view) {
            if (exchangeClickListener != null) {
                exchangeClickListener.onClick(productsList.get(getAdapterPosition()));
            }
        }
    }
}
