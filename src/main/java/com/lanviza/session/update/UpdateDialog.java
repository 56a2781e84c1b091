package com.lanviza.session.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.lanviza.feedbackstrings.TranslationBase;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Offers the new version the server announced (fail code 101). Yes downloads it with the
 * DownloadManager and opens the installer; No, or a failed download, restarts the session
 * without upgrading.
 */
public class UpdateDialog {

    public interface Listener {
        void onRestartWithoutUpgrade(int reason);

        Integer getUpdateFlags();

        void onDownloadStarted();

        void onDownloadCompleted();
    }

    private static final int REASON_DECLINED = 2;
    private static final int REASON_DOWNLOAD_FAILED = 1;

    private final Listener listener;
    private JSONObject updateData;
    private AlertDialog dialog;
    private boolean showing = false;

    public UpdateDialog(Listener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setUpdateData(JSONObject data) {
        updateData = data;
    }

    public String getNewVersion() {
        return updateData != null ? updateData.optString("version", null) : null;
    }

    /**
     * Shows the offer on the activity while it is resumed; it stays pending otherwise.
     */
    public void show(final Activity activity, boolean resumed) {
        showing = true;
        if (activity == null || !resumed) {
            return;
        }
        dismissDialog();
        TranslationBase strings = TranslationBase.forLocale(Locale.getDefault());
        dialog = new AlertDialog.Builder(activity)
                .setTitle(strings.translate("New version is available!"))
                .setMessage(strings.translate("Would you like to download and install version") + " " + getNewVersion())
                .setCancelable(false)
                .setPositiveButton(strings.translate("Yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        showing = false;
                        download(activity.getApplicationContext());
                    }
                })
                .setNegativeButton(strings.translate("No"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        showing = false;
                        listener.onRestartWithoutUpgrade(REASON_DECLINED);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Closes the dialog on screen; the offer stays pending for the next show.
     */
    public void dismiss() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void download(final Context context) {
        String url = updateData != null ? updateData.optString("downloadUrl", null) : null;
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (url == null || manager == null) {
            listener.onRestartWithoutUpgrade(REASON_DOWNLOAD_FAILED);
            return;
        }
        final long id = manager.enqueue(new DownloadManager.Request(Uri.parse(url)));
        listener.onDownloadStarted();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != id) {
                    return;
                }
                context.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(id);
                if (apk == null) {
                    listener.onRestartWithoutUpgrade(REASON_DOWNLOAD_FAILED);
                    return;
                }
                listener.onDownloadCompleted();
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apk, "application/vnd.android.package-archive");
                Integer flags = listener.getUpdateFlags();
                install.setFlags(flags != null ? flags : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
