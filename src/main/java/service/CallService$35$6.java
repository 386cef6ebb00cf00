package service;

import android.app.Activity;
import android.app.ProgressDialog;

class CallService$35$6 implements Runnable {
    final /* synthetic */ CallService$35 this$0;
    private final /* synthetic */ Activity val$ac;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$35$6(CallService$35 call_service_1, Activity activity, ProgressDialog progressDialog) {
        this.this$0 = call_service_1;
        this.val$ac = activity;
        this.val$progressDialog = progressDialog;
    }

    /**
     * Closes the dialog after a general failure; onError is called by CallService$35.run, not from
     * here.
     */
    public void run() {
        CallService.dismiss(this.val$ac, this.val$progressDialog);
    }
}
