/*
 * Starts the update once the user accepts: it closes the update dialog, shows a horizontal
 * progress dialog and launches DownloadThread.
 */
package me.love.android.service;

import android.app.ProgressDialog;
import android.view.View;

class UpdateClickListener implements View.OnClickListener {

    final MainService service;

    UpdateClickListener(MainService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.updateDialog.dismiss();
        // The dialog is stored on the service before the thread starts, because
        // DownloadProgressListener and message 3 in MessageHandler reach it there.
        service.progressDialog = new ProgressDialog(service.context);
        service.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        service.progressDialog.setIndeterminate(false);
        service.progressDialog.setTitle("");
        service.progressDialog.setMessage("");
        service.progressDialog.show();
        new DownloadThread(this).start();
    }
}
