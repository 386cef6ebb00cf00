package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog once the booking reply has been parsed, whatever its status. The callback
 * runs separately afterwards.
 */
class CallService$23$2 implements Runnable {
    final /* synthetic */ CallService$23 this$0;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$23$2(CallService$23 this$0, Activity activity, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
