/*
 * Turns the shared address into a queued system download and exits without drawing any layout, so
 * the whole job runs inside onCreate.
 */
package com.galveto.browserproject;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.URLUtil;

// Downloads MainActivity.urlString into the Downloads folder under the file's own name, then closes
public class download_page extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String address = MainActivity.urlString;
        if (!URLUtil.isNetworkUrl(address))
            address = "https://" + address;
        Uri uri = Uri.parse(address);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(address, null, null));
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        finish();
    }
}
