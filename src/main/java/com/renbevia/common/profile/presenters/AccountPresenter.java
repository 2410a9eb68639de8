/*
 * Connects the account profile page to the screen: the page is built through an AccountPageManager
 * during construction, and page creation, page changes and errors are forwarded to the view change
 * listener, each only when that listener is not null. The action button flag shown with the view
 * comes from the account page's configuration.
 */
package com.renbevia.common.profile.presenters;

import android.content.Context;

import com.renbevia.common.profile.listeners.LogoutListnener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.managers.AccountPageManager;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.common.registration.view.viewBuilder.Page;
import com.renbevia.common.utils.Constants;

import java.util.List;

/**
 * Presenter class for handling business logic related to the Account Page.
 * It interacts with the {@link AccountPageManager} for page-specific logic.
 */
public class AccountPresenter extends BaseProfilePresenter {
    /**
     * Key used with getCurrentPage both to feed the manager and to read the action button flag
     * later.
     */
    private final String ACCOUNT_PAGE_NAME = "account";

    private final OnViewChangeListener viewChangeListener;

    public AccountPresenter(Context context,
                            OnViewChangeListener viewChangeListener,
                            PageValidListener pageValidListener,
                            OnItemClickListener onItemClickListener,
                            LogoutListnener logoutListnener) {
        // Assigned before the manager is built, because buildPage calls onPagesCreated on its page
        // info listener, which is this presenter, while the constructor is still running.
        this.viewChangeListener = viewChangeListener;
        pageManager = new AccountPageManager(getCurrentPage(ACCOUNT_PAGE_NAME),
                context, this, pageValidListener, onItemClickListener, logoutListnener);
        pageManager.buildPage();
    }

    @Override
    public void onPagesCreated(List<Page> pages) {
        if (viewChangeListener != null) {
            // The pages argument is ignored, since the account manager passes null; the flag
            // defaults to false when the page config lacks it.
            viewChangeListener.onViewCreated(getCurrentPage(ACCOUNT_PAGE_NAME).optBoolean(Constants.IS_ACTION_BUTTON_ENABLED, false));
        }
    }

    @Override
    public void onPageChanged(int pageNumber, String nextPageName, boolean isSubPageEnable, boolean templateImageOff) {
        if (viewChangeListener != null) {
            viewChangeListener.onPageChangeListener(pageNumber, nextPageName,
                    isSubPageEnable, templateImageOff);
        }
    }

    @Override
    public void showError(String error) {
        if (viewChangeListener != null) {
            viewChangeListener.showError(error);
        }
    }
}
