/*
 * Posted to the UI thread by GetFilterProductTask when its response-handling block throws, for
 * example while building the JsonStatus; it closes the progress dialog while the task reports
 * onError itself.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetFilterProductDismissOnError implements Runnable {
    final GetFilterProductTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    GetFilterProductDismissOnError(final GetFilterProductTask outer, final Activity activity, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);

    }
}
