package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Runnable tied to a LoginTask that closes the progress dialog through CallService.dismiss and
 * then calls onServerError with the string "timeout".
 */
class LoginTimeout implements Runnable {
    final LoginTask outer;
    private final Activity ac;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    LoginTimeout(LoginTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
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
