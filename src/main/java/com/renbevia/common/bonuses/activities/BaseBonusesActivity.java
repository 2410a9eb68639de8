package com.renbevia.common.bonuses.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.common.R;
import com.renbevia.common.bonuses.fragments.AvailableBonusesFragment;
import com.renbevia.common.bonuses.fragments.FreeSpinFragment;
import com.renbevia.common.profile.adapters.FragmentPagerAdapter;
import com.renbevia.common.promotions.activities.PromotionsBaseActivity;
import com.renbevia.common.utils.ViewUtils;

import java.util.Arrays;

/**
 * The player's bonuses (the profile's "bonuses" link): a tab of available bonuses and a tab of
 * free spins, each fragment driving this screen's loader. Tapping a free-spin bonus ends it with
 * result 100 and the bonus's game ids.
 */
public class BaseBonusesActivity extends PromotionsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_promotions_usercommon);
        configureBackground();

        ViewUtils.setUpToolbar(this, getString(R.string.bonuses));

        AvailableBonusesFragment bonuses = AvailableBonusesFragment.newInstance();
        bonuses.setTitle(getString(R.string.available_bonuses));
        FreeSpinFragment freeSpins = FreeSpinFragment.newInstance();
        freeSpins.setTitle(getString(R.string.free_spins));

        ViewPager viewPager = findViewById(R.id.viewpager);
        // List order is tab order: 0 is available bonuses and 1 is free spins, as getTabAt below
        // assumes.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), Arrays.asList(bonuses, freeSpins)));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Set after setupWithViewPager, which builds the tabs from the adapter and would replace
        // texts set earlier.
        tabLayout.getTabAt(0).setText(bonuses.getTitle());
        tabLayout.getTabAt(1).setText(freeSpins.getTitle());
    }
}
