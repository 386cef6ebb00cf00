package service;

import android.app.Activity;
import android.app.ProgressDialog;

class LoginSocketTimeout implements Runnable {
    final LoginTask outer;
    private final /* synthetic */ Activity val$ac;
    private final /* synthetic */ CallBackService val$cb;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    LoginSocketTimeout(LoginTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.outer = outer;
        this.val$ac = activity;
        this.val$progressDialog = progressDialog;
        this.val$cb = callBackService;
    }

    /**
     * Calls CallService.dismiss before the callback, so both run in that order on the UI thread;
     * the report is onServerError("timeout"), not onError.
     */
    public void run() {
        CallService.dismiss(this.val$ac, this.val$progressDialog);
        this.val$cb.onServerError("timeout");
    }
}
