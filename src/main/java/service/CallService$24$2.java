package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog through CallService.dismiss, which takes the activity as well as the
 * dialog.
 */
class CallService$24$2 implements Runnable {
    final /* synthetic */ CallService$24 this$0;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$24$2(CallService$24 this$0, Activity activity, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
