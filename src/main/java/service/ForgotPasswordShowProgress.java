/*
 * Calls show on the stored dialog when run, wrapping that call so a caller off the UI thread can
 * post it there.
 */
package service;

import android.app.ProgressDialog;

// Shows the progress dialog on the UI thread.
class ForgotPasswordShowProgress implements Runnable {
    final ForgotPasswordTask task;
    private final ProgressDialog progressDialog;

    ForgotPasswordShowProgress(ForgotPasswordTask task, ProgressDialog progressDialog) {
        this.task = task;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.show();
    }
}
