package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog once a reply has been parsed, whatever its status. The callback is invoked
 * separately afterwards.
 */
class CallService$21$2 implements Runnable {
    final /* synthetic */ CallService$21 this$0;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$21$2(CallService$21 this$0, Activity activity, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
