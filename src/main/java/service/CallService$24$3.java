package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog through CallService.dismiss. It touches no callback, so any error report
 * happens elsewhere.
 */
class CallService$24$3 implements Runnable {
    final /* synthetic */ CallService$24 this$0;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$24$3(CallService$24 this$0, Activity activity, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
