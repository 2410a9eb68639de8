/*
 * Fetches the app config as soon as it is built, using the host and path from the app's string
 * resources, and the controller reports back through handleAppConfigResult. A non-zero result goes
 * to the watcher as an error. On 0 the watcher first hears that the config is updated, then either
 * that the app is out of date or that it should connect the socket.
 */
package com.renbevia.login;

import android.content.Context;

import com.renbevia.R;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.appconfigmanager.obtainAppConfig.AppConfigUpdateController;
import com.renbevia.appconfigmanager.obtainAppConfig.IAppConfigUpdateView;
import com.renbevia.casino.BuildConfig;
import com.renbevia.config.ConfigConstantsMain;

/**
 * First step of the casino start: fetches the app config from the config host, then checks that
 * this build is not older than the config's versionCode before the socket is connected.
 */
public class CasinoAppConfigUpdater implements IAppConfigUpdateView {

    private final Context context;
    private final ICasinoAppConfigUpdateWatcher watcher;

    public CasinoAppConfigUpdater(Context context, ICasinoAppConfigUpdateWatcher watcher) {
        this.context = context;
        this.watcher = watcher;
        // The request starts inside the constructor, so the watcher passed in must be ready to
        // take callbacks before construction returns.
        new AppConfigUpdateController(this).updateAppConfig(context.getString(R.string.config_host),
                context.getString(R.string.config_path));
    }

    @Override
    public void prepareForAppConfigRequest() {
    }

    @Override
    public void handleAppConfigResult(int result) {
        if (result != 0) {
            watcher.onCasinoAppConfigUpdateError();
            return;
        }
        watcher.onConfigUpdated();
        // A missing versionCode falls back to "0", which lets the start go on. For example, config
        // 12 against build 11 stops as an old version, while 11 against 11 connects.
        int versionCode = Integer.parseInt(ConfigParser.getInstance().getJsonByKey("main")
                .optString(ConfigConstantsMain.ConfigJsonMainValueKey.VERSION_CODE, "0"));
        if (versionCode > BuildConfig.VERSION_CODE) {
            watcher.OldVersionAppWasDetected();
        } else {
            watcher.connectToSwarm();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }
}
