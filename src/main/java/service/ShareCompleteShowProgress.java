/*
 * Shows the progress dialog on the UI thread; ShareCompleteTask posts it as its first step, before
 * the request is built and sent.
 */
package service;

import android.app.ProgressDialog;

class ShareCompleteShowProgress implements Runnable {
    final ShareCompleteTask outer;
    private final ProgressDialog progressDialog;

    ShareCompleteShowProgress(final ShareCompleteTask outer, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.show();

    }
}
