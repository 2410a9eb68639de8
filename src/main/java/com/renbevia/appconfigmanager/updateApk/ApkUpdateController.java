/*
 * Downloads an update APK as a single background task and reports progress and an integer result
 * code to an IApkUpdateView. updateApk starts the task with four strings, and onPreExecute lets
 * the view prepare. doInBackground validates the arguments, requires an active network and a
 * successful socket connection to the check URL, and then hands the download to FileDownloader.
 * FileDownloader reports percentages through updateDownloadProgress; publishProgress moves them to
 * the UI thread, where onProgressUpdate forwards them to the view, and onPostExecute delivers the
 * final code.
 */
package com.renbevia.appconfigmanager.updateApk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.renbevia.appconfigmanager.web.updateApk.FileDownloader;
import com.renbevia.appconfigmanager.web.updateApk.IFileDownloadObserver;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ApkUpdateController extends AsyncTask<String, String, Integer> implements IApkUpdateController, IFileDownloadObserver {
    private static final String TAG = ApkUpdateController.class.getSimpleName();
    public IApkUpdateView mUpdateView;

    public ApkUpdateController(IApkUpdateView view) {
        mUpdateView = view;
    }

    @Override
    public void updateApk(String downloadFileUrl, String downloadedFileName, String newApkFileName, String checkConnectionUrl) {
        // The argument order must match the indices read in doInBackground. AsyncTask runs only
        // once, so calling updateApk a second time on the same instance throws
        // IllegalStateException.
        execute(downloadFileUrl, downloadedFileName, newApkFileName, checkConnectionUrl);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mUpdateView.prepareForApkUpdateRequest();
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // Returns 4 when the array does not hold exactly four values or when any of the first
        // three is null.
        if (strings == null || strings.length != 4 || strings[0] == null || strings[1] == null || strings[2] == null) {
            return 4;
        }
        String downloadFileUrl = strings[0];
        String downloadedFileName = strings[1];
        String newApkFileName = strings[2];
        String checkConnectionUrl = strings[3];
        // A blank or whitespace-only URL or downloaded name also gives 4, while newApkFileName is
        // compared untrimmed, so only an empty string is rejected.
        if (downloadFileUrl.trim().equals("") || downloadedFileName.trim().equals("") || newApkFileName.equals("")) {
            return 4;
        }

        // A null active network yields code 1 before any socket is opened.
        NetworkInfo networkInfo = ((ConnectivityManager) (mUpdateView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))).getActiveNetworkInfo();
        if (networkInfo == null) {
            return 1;
        }

        if (!isServerConnected(checkConnectionUrl)) {
            return 5;
        }

        // On API 24 and later, the file is saved as newApkFileName in the app's external "apk"
        // directory. Earlier versions pass a null file, so FileDownloader writes to
        // downloadedFileName instead. The downloader's 0 or -1 is returned unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File destination = new File(mUpdateView.getContext().getApplicationContext().getExternalFilesDir("apk"), newApkFileName);
            return new FileDownloader(this).downloadFile(downloadFileUrl, destination, downloadedFileName);
        } else {
            return new FileDownloader(this).downloadFile(downloadFileUrl, null, downloadedFileName);
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        mUpdateView.handleApkUpdateResult(integer);
    }

    @Override
    protected void onProgressUpdate(String... strings) {
        super.onProgressUpdate(strings);
        // Ignores any batch that does not contain exactly one progress value.
        if (strings == null || strings.length != 1) {
            return;
        }
        mUpdateView.handleApkUpdateProgress(strings[0]);
    }

    @Override
    public void updateDownloadProgress(String progress) {
        publishProgress(progress);
    }


    private boolean isServerConnected(String checkConnectionUrl) {
        try {
            Uri uri = Uri.parse(checkConnectionUrl);
            int port = uri.getPort() != -1 ? uri.getPort() : uri.getScheme().equals("wss") ? 443 : 80;
            SocketFactory factory = uri.getScheme().equals("wss") ? getSSLSocketFactory() : SocketFactory.getDefault();
            // createSocket connects immediately, so an unreachable host throws IOException and the
            // method returns false.
            Socket socket = factory.createSocket(uri.getHost(), port);
            boolean connected = socket.isConnected();
            socket.close();
            return connected;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        } catch (KeyManagementException e) {
            e.printStackTrace();
            return false;
        }
    }

    private SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing nulls makes the context use the installed default key managers, trust managers
        // and random source.
        sslContext.init(null, null, null);
        return sslContext.getSocketFactory();
    }
}
