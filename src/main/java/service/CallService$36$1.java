package service;

import android.app.ProgressDialog;

class CallService$36$1 implements Runnable {
    final /* synthetic */ CallService$36 this$0;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$36$1(CallService$36 call_service_36, ProgressDialog progressDialog) {
        this.this$0 = call_service_36;
        this.val$progressDialog = progressDialog;
    }

    /**
     * Run through runOnUiThread, since a ProgressDialog may only be shown from the UI thread.
     */
    public void run() {
        this.val$progressDialog.show();
    }
}
