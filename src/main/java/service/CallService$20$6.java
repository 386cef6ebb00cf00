package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Only dismisses the dialog. The caller reports this generic failure through onError itself, from
 * the worker thread.
 */
class CallService$20$6 implements Runnable {
    final /* synthetic */ CallService$20 this$0;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$20$6(CallService$20 this$0, Activity activity, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
