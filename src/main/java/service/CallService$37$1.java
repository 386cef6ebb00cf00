package service;

import android.app.ProgressDialog;

class CallService$37$1 implements Runnable {
    final /* synthetic */ CallService$37 this$0;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$37$1(CallService$37 call_service_37, ProgressDialog progressDialog) {
        this.this$0 = call_service_37;
        this.val$progressDialog = progressDialog;
    }

    /**
     * Run through runOnUiThread, since a ProgressDialog may only be shown from the UI thread.
     */
    public void run() {
        this.val$progressDialog.show();
    }
}
