package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Read timeout on the FAQ request. The dialog is dismissed before onServerError receives
 * "timeout", both on the UI thread.
 */
class GetFaqSocketTimeout implements Runnable {
    final GetFaqTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    GetFaqSocketTimeout(GetFaqTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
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
