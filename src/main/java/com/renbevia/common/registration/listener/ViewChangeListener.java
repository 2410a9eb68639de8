package com.renbevia.common.registration.listener;

import com.renbevia.common.registration.view.viewBuilder.Page;

import java.util.List;

/**
 * The login and registration screens as RegistrationPresenter sees them. Callbacks may arrive off
 * the main thread.
 */
public interface ViewChangeListener {

    /**
     * The form's pages are built (on the main thread).
     */
    void onViewCreated(List<Page> pages);

    /**
     * The page at currentScreen is now shown; pageName is the page's string resource name.
     */
    void onPageChangeListener(int currentScreen, String pageName, boolean isLastPage, boolean isFirstPage);

    /**
     * The form load calls this on an OkHttp thread, so post to the main thread before touching
     * views.
     */
    void showError(String message);
}
