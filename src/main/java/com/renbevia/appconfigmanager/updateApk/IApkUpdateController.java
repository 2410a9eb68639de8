package com.renbevia.appconfigmanager.updateApk;

public interface IApkUpdateController {
    /**
     * Downloads downloadFileUrl into newApkFileName once checkConnectionUrl's host answers.
     */
    void updateApk(String downloadFileUrl, String downloadedFileName, String newApkFileName, String checkConnectionUrl);
}
