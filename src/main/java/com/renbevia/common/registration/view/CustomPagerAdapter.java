package com.renbevia.common.registration.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.renbevia.common.registration.view.viewBuilder.Page;

import java.util.List;

/**
 * Shows the form's pages in a ViewPager; each page is its own view and keeps its input while it
 * is off screen.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private final List<Page> pages;

    public CustomPagerAdapter(List<Page> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is the key object, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Page page = pages.get(position);
        // Pages are built once by the caller and are only attached and detached here, so their
        // input survives. A page that still has a parent cannot be added.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page stays in the list and is reused when it comes back.
        container.removeView((View) object);
    }
}
