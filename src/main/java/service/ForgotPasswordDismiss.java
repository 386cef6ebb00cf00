/*
 * Packages a CallService.dismiss call for one activity and dialog as a Runnable, so a caller off
 * the UI thread can post the dismissal there rather than touching the dialog itself.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

// Dismisses the progress dialog on the UI thread.
class ForgotPasswordDismiss implements Runnable {
    final ForgotPasswordTask task;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    ForgotPasswordDismiss(ForgotPasswordTask task, Activity activity, ProgressDialog progressDialog) {
        this.task = task;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);
    }
}
