/*
 * Posted by GetCouponTask to the UI thread before the network call, so the progress dialog is
 * shown there whatever thread runs the task.
 */
package service;

import android.app.ProgressDialog;

class GetCouponShowProgress implements Runnable {
    final GetCouponTask outer;
    private final ProgressDialog progressDialog;

    GetCouponShowProgress(GetCouponTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    public void run() {
        this.progressDialog.show();
    }
}
