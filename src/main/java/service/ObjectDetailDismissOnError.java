/*
 * Posted to the UI thread by ObjectDetailTask when its response-handling block throws, for example
 * while building the JsonStatus; it closes the progress dialog while the task reports onError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ObjectDetailDismissOnError implements Runnable {
    final ObjectDetailTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    ObjectDetailDismissOnError(final ObjectDetailTask outer, final Activity activity, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);

    }
}
