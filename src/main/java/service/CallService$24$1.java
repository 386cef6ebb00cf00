package service;

import android.app.ProgressDialog;

/**
 * Shows the dialog. It has to run on the UI thread.
 */
class CallService$24$1 implements Runnable {
    final /* synthetic */ CallService$24 this$0;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$24$1(CallService$24 this$0, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        this.val$progressDialog.show();
    }
}
