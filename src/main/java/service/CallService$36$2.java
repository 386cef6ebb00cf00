package service;

import android.app.Activity;
import android.app.ProgressDialog;

class CallService$36$2 implements Runnable {
    final /* synthetic */ CallService$36 this$0;
    private final /* synthetic */ Activity val$ac;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$36$2(CallService$36 call_service_36, Activity activity, ProgressDialog progressDialog) {
        this.this$0 = call_service_36;
        this.val$ac = activity;
        this.val$progressDialog = progressDialog;
    }

    /**
     * Closes the dialog once the response parsed; onSuccess or onServerError is called by
     * CallService$36.run, not here.
     */
    public void run() {
        CallService.dismiss(this.val$ac, this.val$progressDialog);
    }
}
