package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Connect timeout on the FAQ request. The dialog is dismissed, then the fixed string "timeout"
 * goes to onServerError on the UI thread.
 */
class GetFaqTimeout implements Runnable {
    final GetFaqTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    GetFaqTimeout(GetFaqTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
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
