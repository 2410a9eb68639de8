/*
 * Shows promotion posts in a RecyclerView, one card per post with an HTML-rendered title, a date
 * and an image loaded by Glide. The list arrives through setPromotionPostList and is read by index
 * on each bind and each click. A tap passes the post at the tapped position to the listener given
 * at construction.
 */
package com.renbevia.common.promotions.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.promotions.listner.PromotionItemClickListner;
import com.renbevia.common.promotions.models.PromotionPost;
import com.renbevia.common.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PromotionsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PromotionPost> promotionPostList;
    /**
     * Built once in the constructor and reused for every image load, so each card gets the same
     * crop and corner rounding.
     */
    private RequestOptions requestOptions;
    private PromotionItemClickListner promotionItemClickListner;

    public PromotionsItemAdapter(PromotionItemClickListner promotionItemClickListner,Context context) {
        this.promotionItemClickListner = promotionItemClickListner;

        requestOptions = new RequestOptions();
        // The transform crops the image to fill the view, then rounds only the top-left and
        // top-right corners by 16dp converted to pixels; the bottom corners stay square.
        requestOptions = requestOptions
                .centerInside()
                .transform(new CenterCrop(),new GranularRoundedCorners(ViewUtils.dpToPx(context,16) , ViewUtils.dpToPx(context,16), 0, 0));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_category_item_usercommon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainHolder mainHolder = (MainHolder) holder;
        // Html.fromHtml turns markup in the title into styled text, so a title like "<b>Bonus</b>"
        // shows in bold.
        mainHolder.txtPromotionInfo.setText(Html.fromHtml(promotionPostList.get(position).getTitle()));
        mainHolder.txtPromotionDate.setText(promotionPostList.get(position).getDate() );
        Glide.with(mainHolder.imgPromotion.getContext())
                .load(promotionPostList.get(position).getImage())
                .apply(requestOptions)
                .into(mainHolder.imgPromotion);
    }


    @Override
    public int getItemCount() {
        // Until a list is set the count is zero, so no row is bound and the null list is never
        // indexed.
        return promotionPostList != null ? promotionPostList.size() : 0;
    }

    /**
     * Only the reference is stored; bind and click both read positions from this list.
     */
    public void setPromotionPostList(List<PromotionPost> promotionPostList) {
        this.promotionPostList = promotionPostList;
    }

    class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtPromotionInfo;
        private TextView txtPromotionDate;
        private ImageView imgPromotion;

        private MainHolder(@NonNull View itemView) {
            super(itemView);
            txtPromotionInfo = itemView.findViewById(R.id.txt_info);
            txtPromotionDate = itemView.findViewById(R.id.txt_date);
            imgPromotion = itemView.findViewById(R.id.img_icon);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the row is not tied to an item, for
            // example just after its item is removed, so the tap is ignored then.
            if (promotionItemClickListner != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                promotionItemClickListner.itemClick(promotionPostList.get(getAdapterPosition()));
            }
        }
    }
}
