/*
 * Runs on the UI thread when ListNewsTask's request throws SocketTimeoutException. It closes the
 * progress dialog and then reports the plain string "timeout" through the callback's
 * onServerError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ListNewsSocketTimeout implements Runnable {
    final ListNewsTask outer;
    private final Activity ac;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    ListNewsSocketTimeout(ListNewsTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
        this.cb = callBackService;
    }

    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
        // Called after dismiss, so the callback already sees the dialog closed.
        this.cb.onServerError("timeout");
    }
}
