package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Same handling as the connect timeout, here for a read timeout on the password change. The dialog
 * is dismissed before onServerError receives "timeout".
 */
class ChangePasswordSocketTimeout implements Runnable {
    final ChangePasswordTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    ChangePasswordSocketTimeout(ChangePasswordTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.outer = outer;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
        this.val$callback = callBackService;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
        this.val$callback.onServerError("timeout");
    }
}
