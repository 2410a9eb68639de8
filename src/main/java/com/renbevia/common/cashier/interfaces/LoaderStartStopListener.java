package com.renbevia.common.cashier.interfaces;

import com.renbevia.common.views.LoaderView;

/**
 * A screen that shows a loader while a request runs; start and stop may be called from any thread.
 */
public interface LoaderStartStopListener {

    /**
     * Must be called before startLoader or stopLoader. The screens pass their loader_lay view.
     */
    void setLoader(LoaderView loaderView);

    void startLoader();

    void stopLoader();
}
