/*
 * Shows one promotion passed in the intent as a serialized PromotionPost: its image, loaded with
 * Glide and center-cropped, its title, its date, and its HTML content in a WebView. The content's
 * text color follows the text_light resource. The screen relies on the PROMOTION_ITEM_DETAILS
 * extra being present, since the post's fields are read afterwards.
 */
package com.renbevia.common.promotions.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.common.R;
import com.renbevia.common.promotions.models.PromotionPost;
import com.bumptech.glide.Glide;
import com.renbevia.common.utils.Constants;

public class PromotionDetailsActivity extends PromotionsBaseActivity {

    private PromotionPost promotionPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promotion_details_usercommon);

        configureBackground();

        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText(getString(R.string.promotions_title_key));

        View backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(view -> {
            onBackPressed();
        });
       if (getIntent().hasExtra(Constants.PROMOTION_ITEM_DETAILS)) {
            promotionPost = (PromotionPost) getIntent().getSerializableExtra(Constants.PROMOTION_ITEM_DETAILS);
       }

        ImageView icon = findViewById(R.id.img_icon);
        TextView title = findViewById(R.id.txt_title);
        WebView detailsText = findViewById(R.id.txt_more_info);
        TextView date = findViewById(R.id.tv_date);
        Glide.with(this).load(promotionPost.getImage()).centerCrop().into(icon);

        // A transparent WebView background lets the activity background show behind the HTML.
        detailsText.setBackgroundColor(getResources().getColor(R.color.transparentColor));

        // Drop the alpha part of the ARGB hex string to get an RGB CSS colour
        String color = Integer.toHexString(ContextCompat.getColor(this, R.color.text_light));
        // For example, 0xFF333333 gives "ff333333", and dropping the first two characters leaves
        // "333333" for the CSS rule below.
        String changedColor = color.substring(2);

        String html = "<html><head>"
                + "<style type=\"text/css\">body{color:#" + changedColor + "}"
                + "</style></head>"
                + "<body>"
                + promotionPost.getContent()
                + "</body></html>";

        // The promotion content is inserted as-is into the body, after the style block that sets
        // its text color. No base URL is given.
        detailsText.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);
        title.setText(promotionPost.getTitle());
        date.setText(promotionPost.getDate());

    }
}
