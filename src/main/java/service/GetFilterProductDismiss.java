/*
 * Posted to the UI thread by GetFilterProductTask once the server result parses as a JsonStatus,
 * this runnable closes the progress dialog through CallService.dismiss while the task calls the
 * callback.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetFilterProductDismiss implements Runnable {
    final GetFilterProductTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    GetFilterProductDismiss(final GetFilterProductTask outer, final Activity activity, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);

    }
}
