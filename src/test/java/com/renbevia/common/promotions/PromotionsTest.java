package com.renbevia.common.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.renbevia.common.R;
import com.renbevia.common.promotions.activities.PromotionDetailsActivity;
import com.renbevia.common.promotions.activities.PromotionsMainActivity;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.testing.Wait;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    private static final String CONFIGURED = "availablePromoCategories";

    private BackendStandIn standIn;
    /**
     * Original value of the key, or null when the config had none.
     */
    private Object configured;

    @Before
    public void freshState() {
        standIn = BackendStandIn.start();
        // Resetting clears state edits left by other tests, such as the empty promo category list
        // added below.
        standIn.resetState();
        // opt returns null rather than throwing when the key is missing.
        configured = ConfigUtils.getInstance().getMainJson().opt(CONFIGURED);
    }

    @After
    public void bundledConfig() throws JSONException {
        // org.json's put with a null value removes the key, so a key that was absent before the
        // test stays absent.
        ConfigUtils.getInstance().getMainJson().put(CONFIGURED, configured);
    }

    @Test
    public void configuredCategoriesBecomeTabsAndAPostOpensItsDetails() {
        // The config lists casino and welcome; the CMS's own categories are casino and sport.
        PromotionsMainActivity promotions = Robolectric.buildActivity(PromotionsMainActivity.class).setup().get();
        TabLayout tabs = promotions.findViewById(R.id.tabLayout);
        // The tab titles come from the configured names, capitalised: casino becomes "Casino" and
        // welcome becomes "Welcome".
        Wait.until("the tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Casino", tabTitle(tabs, 0));
        assertEquals("Welcome", tabTitle(tabs, 1));
        assertEquals(View.GONE, promotions.findViewById(R.id.loader_lay).getVisibility());

        ViewPager pager = promotions.findViewById(R.id.viewpager);
        // The pager's pages are created asynchronously; the first page is a RecyclerView that
        // should hold two posts.
        Wait.until("the posts", () -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)).getChildCount() == 2);
        ((RecyclerView) pager.getChildAt(0)).getChildAt(1).performClick();
        Intent details = shadowOf(promotions).getNextStartedActivity();
        // The details screen is built from the intent the click produced, so it shows only what
        // that intent carries.
        PromotionDetailsActivity shown = Robolectric.buildActivity(PromotionDetailsActivity.class, details).setup().get();
        assertEquals("Free spins Friday", ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("2024-05-10", ((TextView) shown.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void withoutConfiguredCategoriesTheCmsCategoriesAreFetched() {
        // Without the configured list, the screen fetches the CMS's categories, casino and sport.
        ConfigUtils.getInstance().getMainJson().remove(CONFIGURED);
        PromotionsMainActivity promotions = Robolectric.buildActivity(PromotionsMainActivity.class).setup().get();
        TabLayout tabs = promotions.findViewById(R.id.tabLayout);
        Wait.until("the tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Casino", tabTitle(tabs, 0));
        assertEquals("Sport", tabTitle(tabs, 1));
    }

    @Test
    public void noCategoriesStopTheLoader() {
        ConfigUtils.getInstance().getMainJson().remove(CONFIGURED);
        PromotionsMainActivity promotions;
        View loader;
        // The stand-in answers only once the lock is free, so the loader is seen running first.
        synchronized (standIn) {
            standIn.state().getAsJsonObject("cms_categories").add("promo", new JsonArray());
            promotions = Robolectric.buildActivity(PromotionsMainActivity.class).setup().get();
            loader = promotions.findViewById(R.id.loader_lay);
            // The request is still blocked on the lock here, so the loader has to be visible.
            assertEquals(View.VISIBLE, loader.getVisibility());
        }
        Wait.until("the loader to stop", () -> loader.getVisibility() == View.GONE);
        // With no categories, the loader is hidden and the pager gets no adapter.
        assertNull(((ViewPager) promotions.findViewById(R.id.viewpager)).getAdapter());
    }

    private static String tabTitle(TabLayout tabs, int index) {
        // This needs each tab to have a custom view; getCustomView returns null otherwise and the
        // call then throws.
        return ((TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.tv_tab_title)).getText().toString();
    }
}
