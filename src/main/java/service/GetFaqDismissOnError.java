package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog when the reply cannot be parsed. onError is then sent from the worker
 * thread.
 */
class GetFaqDismissOnError implements Runnable {
    final GetFaqTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    GetFaqDismissOnError(GetFaqTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
