/*
 * Posted to the UI thread by RelatedProductTask once the server result parses as a JsonStatus; it
 * closes the progress dialog through CallService.dismiss while the task calls the callback.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class RelatedProductDismiss implements Runnable {
    final RelatedProductTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    RelatedProductDismiss(final RelatedProductTask outer, final Activity activity, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);

    }
}
