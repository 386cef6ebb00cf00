package service;

import android.app.ProgressDialog;

class CallService$38$1 implements Runnable {
    final /* synthetic */ CallService$38 this$0;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$38$1(CallService$38 call_service_38, ProgressDialog progressDialog) {
        this.this$0 = call_service_38;
        this.val$progressDialog = progressDialog;
    }

    /**
     * Run through runOnUiThread, since a ProgressDialog may only be shown from the UI thread.
     */
    public void run() {
        this.val$progressDialog.show();
    }
}
