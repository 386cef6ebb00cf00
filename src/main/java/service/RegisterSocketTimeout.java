/*
 * Handles a socket timeout of the registration request on the UI thread. It closes the progress
 * dialog, then hands onServerError the string "timeout" instead of a JsonStatus, so callbacks must
 * check the argument's type.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class RegisterSocketTimeout implements Runnable {
    final RegisterTask outer;
    private final Activity ac;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    RegisterSocketTimeout(RegisterTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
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
