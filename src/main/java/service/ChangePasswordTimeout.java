package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Posted to the UI thread when connecting times out during the password change. The dialog is
 * dismissed first, then onServerError receives the literal string "timeout".
 */
class ChangePasswordTimeout implements Runnable {
    final ChangePasswordTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    ChangePasswordTimeout(ChangePasswordTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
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
