package com.brinotia.android.mts.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file in the background to InnoFiles/brinotia.pdf under the app's data folder,
 * where PDFViewActivity's page reads it, then reports success or failure to the listener.
 */
public class DownloadFile extends AsyncTask<String, Void, Boolean> {

    public interface DownloadListener {
        void onDownloadComplete(Boolean status);
    }

    private Context context;
    private DownloadListener listener;

    public DownloadFile(Context context, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            File folder = new File(Utils.getInstalledDir(context), "InnoFiles");
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(new File(folder, "brinotia.pdf"));
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            } finally {
                output.close();
                input.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onDownloadComplete(result);
        }
    }
}
