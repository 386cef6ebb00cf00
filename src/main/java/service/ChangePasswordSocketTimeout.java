/*
 * Handles a read timeout of ChangePasswordTask's request on the UI thread: it closes the progress
 * dialog first, then passes the string "timeout" to onServerError, so that handler runs on the UI
 * thread.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ChangePasswordSocketTimeout implements Runnable {
    final ChangePasswordTask outer;
    private final Activity activity;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    ChangePasswordSocketTimeout(ChangePasswordTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.callback = callBackService;
    }

    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
        this.callback.onServerError("timeout");
    }
}
