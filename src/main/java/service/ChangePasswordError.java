package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Only dismisses the dialog. The caller reports this generic failure through onError itself, from
 * the worker thread.
 */
class ChangePasswordError implements Runnable {
    final ChangePasswordTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    ChangePasswordError(ChangePasswordTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
