package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Read timeout on the FAQ request. The dialog is dismissed before onServerError receives
 * "timeout", both on the UI thread.
 */
class CallService$21$5 implements Runnable {
    final /* synthetic */ CallService$21 this$0;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$21$5(CallService$21 this$0, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.this$0 = this$0;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
        this.val$callback = callBackService;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
        this.val$callback.onServerError("timeout");
    }
}
