package com.renbevia.common.registration.listener;

import com.renbevia.common.registration.view.viewBuilder.Page;

import java.util.List;

/**
 * What a page builder reports to its presenter: the pages once built, a page change, an error.
 */
public interface PageInfoListener {

    void onPagesCreated(List<Page> pages);

    void onPageChanged(int pageNumber, String nextPageName, boolean isSubPageEnable, boolean templateImageOff);

    void showError(String error);
}
