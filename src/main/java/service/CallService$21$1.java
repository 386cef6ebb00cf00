package service;

import android.app.ProgressDialog;

class CallService$21$1 implements Runnable {
    final /* synthetic */ CallService$21 this$0;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$21$1(CallService$21 this$0, ProgressDialog progressDialog) {
        this.this$0 = this$0;
        this.val$progressDialog = progressDialog;
    }

    /**
     * Shows the FAQ request's dialog. It is posted so it runs on the UI thread.
     */
    public void run() {
        this.val$progressDialog.show();
    }
}
