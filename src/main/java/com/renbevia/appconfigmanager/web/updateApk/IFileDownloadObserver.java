package com.renbevia.appconfigmanager.web.updateApk;

public interface IFileDownloadObserver {
    /**
     * Download progress in percent, as text.
     */
    void updateDownloadProgress(String progress);
}
