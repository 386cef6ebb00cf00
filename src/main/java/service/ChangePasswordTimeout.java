/*
 * Handles a connect timeout of ChangePasswordTask on the UI thread, with the same steps as a read
 * timeout: it closes the progress dialog, then passes "timeout" to onServerError. No onError call
 * follows.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class ChangePasswordTimeout implements Runnable {
    final ChangePasswordTask outer;
    private final Activity activity;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    ChangePasswordTimeout(ChangePasswordTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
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
