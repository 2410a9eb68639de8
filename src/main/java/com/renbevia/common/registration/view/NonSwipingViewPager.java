/*
 * disableSwipe sets a flag, false at construction, that both touch hooks check; while it is true
 * the pager neither intercepts nor handles touches, leaving them to its pages' views.
 */
package com.renbevia.common.registration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off, so pages change only through setCurrentItem.
 */
public class NonSwipingViewPager extends ViewPager {

    private boolean swipeDisabled;

    public NonSwipingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableSwipe(boolean disable) {
        swipeDisabled = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled the superclass is never called, so its drag tracking never starts.
        return !swipeDisabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !swipeDisabled && super.onTouchEvent(event);
    }
}
