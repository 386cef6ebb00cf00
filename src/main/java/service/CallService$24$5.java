package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Same as the sibling timeout runnable: the dialog is dismissed first, then onServerError receives
 * the fixed string "timeout".
 */
class CallService$24$5 implements Runnable {
    final /* synthetic */ CallService$24 this$0;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$24$5(CallService$24 this$0, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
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
