/*
 * Posted to the UI thread by ShareCompleteTask for failures outside response handling that are not
 * timeouts; it closes the progress dialog, and the task calls onError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ShareCompleteError implements Runnable {
    final ShareCompleteTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    ShareCompleteError(final ShareCompleteTask outer, final Activity activity, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);

    }
}
