package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The dialog is dismissed before the callback receives the fixed string "timeout". The two always
 * run in that order.
 */
class CallService$24$4 implements Runnable {
    final /* synthetic */ CallService$24 this$0;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$24$4(CallService$24 this$0, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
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
