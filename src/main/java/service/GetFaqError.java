package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog after an unexpected failure. The worker thread reports that failure through
 * onError on its own.
 */
class GetFaqError implements Runnable {
    final GetFaqTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    GetFaqError(GetFaqTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
