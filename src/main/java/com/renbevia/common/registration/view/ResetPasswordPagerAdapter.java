/*
 * Supplies the pages of the reset screen. Page 0 is the e-mail form and page 1 is the SMS form,
 * and the page count, read from the main config, decides whether the SMS page appears at all. Page
 * titles reuse the same strings the fragments use as their field hints.
 */
package com.renbevia.common.registration.view;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renbevia.common.R;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.request.ActionType;

public class ResetPasswordPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;

    public ResetPasswordPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * A new fragment is created each time the pager asks for a position. Positions other than 0
     * and 1 return null.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return ResetPasswordFragment.newInstance(true);
            case 0:
                return ResetPasswordFragment.newInstance(false);
        }
        return null;
    }

    /**
     * Two pages when the partner manages SMS verification and its SMS restrictions list the
     * password-reset action value, or when haveResetPasswordViaSms is true; otherwise one page
     * (e-mail only). Example: partner flag false and haveResetPasswordViaSms true gives 2. Both
     * flags are false when missing, which gives 1.
     */
    @Override
    public int getCount() {
        return ConfigUtils.getInstance().getMainJson().optBoolean("isSmsVerifyManagedByPartner", false)
                ? (ConfigUtils.getInstance().partnerConfigSmsRestrictions().contains(String.valueOf(ActionType.PASSWORD_RESET.getValue()))
                ? 2
                : ConfigUtils.getInstance().getMainJson().optBoolean("haveResetPasswordViaSms", false)
                ? 2
                : 1)
                : ConfigUtils.getInstance().getMainJson().optBoolean("haveResetPasswordViaSms", false)
                ? 2
                : 1;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 1:
                return mContext.getString(R.string.subscribe_to_sms);
            case 0:
                return mContext.getString(R.string.email_hint);
        }
        return null;
    }
}
