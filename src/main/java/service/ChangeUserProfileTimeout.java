/*
 * Closes the progress dialog through CallService.dismiss, then reports the failure by calling
 * onServerError with the plain string "timeout" instead of a parsed server status.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

// fail timeout
class ChangeUserProfileTimeout implements Runnable {
    final ChangeUserProfileTask outer;
    private final Activity ac;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    ChangeUserProfileTimeout(ChangeUserProfileTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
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
