package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog once a reply has been parsed, whatever its status. The callback is invoked
 * separately afterwards.
 */
class GetFaqDismiss implements Runnable {
    final GetFaqTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    GetFaqDismiss(GetFaqTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
