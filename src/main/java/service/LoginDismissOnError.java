package service;

import android.app.Activity;
import android.app.ProgressDialog;

class LoginDismissOnError implements Runnable {
    final LoginTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    LoginDismissOnError(LoginTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Only closes the dialog through CallService.dismiss with ac; no callback is reported from
     * here.
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
