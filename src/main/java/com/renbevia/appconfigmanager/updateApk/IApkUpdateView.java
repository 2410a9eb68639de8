package com.renbevia.appconfigmanager.updateApk;

import android.content.Context;

/**
 * Shares 0 (done) and 1 (no network) with AppConfigUpdateController's codes; the other codes
 * differ.
 */
public interface IApkUpdateView {
    void prepareForApkUpdateRequest();

    /**
     * Download progress in percent, as text.
     */
    void handleApkUpdateProgress(String progress);

    /**
     * 0 done, -1 download failed, 1 no network, 4 bad arguments, 5 server not reachable.
     */
    void handleApkUpdateResult(int result);

    Context getContext();
}
