package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog when the booking reply cannot be parsed. onError is then sent from the
 * worker thread.
 */
class CallService$23$3 implements Runnable {
    final /* synthetic */ CallService$23 this$0;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$23$3(CallService$23 this$0, Activity activity, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
