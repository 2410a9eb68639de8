package com.renbevia.appconfigmanager.obtainAppConfig;

import android.content.Context;

/**
 * prepareForAppConfigRequest and handleAppConfigResult run on the main thread; getContext is also
 * called from the background thread.
 */
public interface IAppConfigUpdateView {
    void prepareForAppConfigRequest();

    /**
     * 0 when the fetched config replaced the current one, otherwise a code from
     * AppConfigUpdateController.
     */
    void handleAppConfigResult(int result);

    Context getContext();
}
