/*
 * Runs on the UI thread when ListPromotionTask's request throws ConnectTimeoutException. It closes
 * the progress dialog, then reports the string "timeout" through onServerError, the same as for a
 * socket timeout.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ListPromotionTimeout implements Runnable {
    final ListPromotionTask outer;
    private final Activity ac;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    ListPromotionTimeout(ListPromotionTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
        this.cb = callBackService;
    }

    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
        this.cb.onServerError("timeout");
    }
}
