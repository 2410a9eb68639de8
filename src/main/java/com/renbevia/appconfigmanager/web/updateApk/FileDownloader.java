/*
 * Copies a URL's content to a local file in 1024-byte chunks and reports whole-number percentage
 * strings to the observer. It returns 0 on success, or -1 after logging any exception.
 */
package com.renbevia.appconfigmanager.web.updateApk;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {
    private static final String TAG = FileDownloader.class.getSimpleName();
    public IFileDownloadObserver mFileDownloadObserver;
    public FileDownloader(IFileDownloadObserver observer) {
        mFileDownloadObserver = observer;
    }
    public int downloadFile(String downloadFileUrl, File file, String downloadedFileName) {

        try {
            URL url = new URL(downloadFileUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            // getContentLength gives -1 when the length is unknown, and in that case no progress
            // is reported.
            int fileLength = connection.getContentLength();
            // The body is read through url.openStream(), not through the connection used for the
            // length.
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            OutputStream output;
            if (file != null) {
                output = new FileOutputStream(file);
            } else {
                // Without a File, downloadedFileName is treated as the output path.
                output = new FileOutputStream(downloadedFileName);
            }
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                if (fileLength > 0) {
                    // total is a long, so total * 100 does not overflow for large files; for
                    // example, 5120 of 10240 bytes gives "50".
                    mFileDownloadObserver.updateDownloadProgress("" + (int) ((total * 100) / fileLength));
                }
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "Update error! " + e.getMessage());
            return -1;
        }
    }
}
