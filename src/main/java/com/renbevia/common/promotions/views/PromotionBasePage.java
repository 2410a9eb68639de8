/*
 * Builds a tabbed promotions screen inside an existing activity layout, with one
 * PromotionsMainFragment per promotion category in a ViewPager linked to a TabLayout. Each tab
 * gets a custom view with the category icon and a capitalised name. A selection listener switches
 * the title and icon tint between a full colour and a 60 variant. The host must be a
 * FragmentActivity whose main_container holds the tabLayout and viewpager views.
 */
package com.renbevia.common.promotions.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.common.R;
import com.renbevia.common.profile.adapters.FragmentPagerAdapter;
import com.renbevia.common.promotions.fragment.PromotionsMainFragment;
import com.renbevia.common.promotions.models.PromotionModelList;
import com.renbevia.common.promotions.models.PromotionsModel;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PromotionBasePage {

    /**
     * Taken from the wrapper at construction; its order sets the order of pages and tabs.
     */
    private List<PromotionsModel> promotionModelList;

    public PromotionBasePage(PromotionModelList promotionModelList) {
        this.promotionModelList = promotionModelList.getPromotionsModelList();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PromotionBasePage buildPage(Context context) {
        LinearLayout linearLayout = ((Activity) context).findViewById(R.id.main_container);
        TabLayout tabLayout = linearLayout.findViewById(R.id.tabLayout);
        ViewPager viewPager = linearLayout.findViewById(R.id.viewpager);
        List<Fragment> fragmentList = new ArrayList<>();
        // Fragments are built in model order, so page i and tab i both refer to
        // promotionModelList.get(i).
        for (int i = 0; i < promotionModelList.size(); i++) {
            PromotionsMainFragment fragment = PromotionsMainFragment.newInstance();
            fragment.setPromotionsModel(promotionModelList.get(i));
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragmentList));
        // setupWithViewPager creates one tab per adapter page, which is why getTabAt(i) below
        // finds a tab for each fragment.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The first child of the TabLayout is the strip holding the tab views, so its i-th
            // child is the view of tab i; the left margin of 16 is in raw pixels, not dp.
            ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
            View tabView = slidingTabStrip.getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            p.setMargins(16, 0, 0, 0);
            tab.setCustomView(R.layout.promotion_custom_tab_usercommon);
            TextView title = tab.getCustomView().findViewById(R.id.tv_tab_title);
            ImageView icon = tab.getCustomView().findViewById(R.id.iv_tab_icon);

            // The listener is added only after this loop, so no selection callback styles the
            // first tab at start; it is styled here by hand, and the other tabs keep the colours
            // from the custom tab layout.
            if (i == 0) {
                title.setTextColor(context.getResources().getColor(R.color.white_or_black));
                icon.setColorFilter(ContextCompat.getColor(context, R.color.white_or_black), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            Glide.with(context).load(promotionModelList.get(i).getImage()).into(icon);
            // Capitalises only the first letter, e.g. "slots" becomes "Slots"; the rest of the
            // name is unchanged.
            title.setText(promotionModelList.get(i).getName().substring(0, 1).toUpperCase() + promotionModelList.get(i).getName().substring(1));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                ImageView icon = tab.getCustomView().findViewById(R.id.iv_tab_icon);

                // The colour filter uses MULTIPLY, so the tint is multiplied into the icon pixels
                // that Glide loaded.
                textView.setTextColor(context.getResources().getColor(R.color.white_or_black));
                icon.setColorFilter(ContextCompat.getColor(context, R.color.white_or_black), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                ImageView icon = tab.getCustomView().findViewById(R.id.iv_tab_icon);

                // A tab losing selection drops to the 60 variant colour for both title and icon.
                textView.setTextColor(context.getResources().getColor(R.color.white_or_black_60));
                icon.setColorFilter(ContextCompat.getColor(context, R.color.white_or_black_60), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // With one page or none the tab row is hidden and only the pager content shows.
        if (fragmentList.size() < 2) {
            linearLayout.findViewById(R.id.tabLayout).setVisibility(View.GONE);
        }

        return this;
    }

    private void setIcon(TabLayout.Tab tabItem, String imageUrl, Context context) {
        AsyncTask<String, Integer, Drawable> task = new AsyncTask<String, Integer, Drawable>() {
            @Override
            protected Drawable doInBackground(String... strings) {
                URL url;
                Bitmap bmp = null;
                try {
                    url = new URL(imageUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bmp = BitmapFactory.decodeStream(input);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bmp != null) {
                    return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bmp, 50, 50, true));
                } else {
                    return new BitmapDrawable(bmp);
                }
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                tabItem.setIcon(drawable);
            }
        };
        task.execute();
    }

}
