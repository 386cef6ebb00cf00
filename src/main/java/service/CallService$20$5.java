package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Same handling as the connect timeout, here for a read timeout on the password change. The dialog
 * is dismissed before onServerError receives "timeout".
 */
class CallService$20$5 implements Runnable {
    final /* synthetic */ CallService$20 this$0;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$20$5(CallService$20 this$0, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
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
