package service;

import android.app.ProgressDialog;

/**
 * Shows the booking dialog. It is posted so it runs on the UI thread.
 */
class CallService$23$1 implements Runnable {
    final /* synthetic */ CallService$23 this$0;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$23$1(CallService$23 this$0, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        this.val$progressDialog.show();
    }
}
