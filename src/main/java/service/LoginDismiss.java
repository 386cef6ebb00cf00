package service;

import android.app.Activity;
import android.app.ProgressDialog;

class LoginDismiss implements Runnable {
    final LoginTask outer;
    private final /* synthetic */ Activity val$ac;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    LoginDismiss(LoginTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$ac = activity;
        this.val$progressDialog = progressDialog;
    }

    /**
     * Only closes the dialog through CallService.dismiss with val$ac; no callback is reported from
     * here.
     */
    public void run() {
        CallService.dismiss(this.val$ac, this.val$progressDialog);
    }
}
