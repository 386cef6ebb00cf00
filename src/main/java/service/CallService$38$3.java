package service;

import android.app.Activity;
import android.app.ProgressDialog;

class CallService$38$3 implements Runnable {
    final /* synthetic */ CallService$38 this$0;
    private final /* synthetic */ Activity val$ac;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$38$3(CallService$38 call_service_38, Activity activity, ProgressDialog progressDialog) {
        this.this$0 = call_service_38;
        this.val$ac = activity;
        this.val$progressDialog = progressDialog;
    }

    /**
     * Only closes the dialog through CallService.dismiss with val$ac; no callback is reported from
     * here.
     */
    public void run() {
        CallService.dismiss(this.val$ac, this.val$progressDialog);
    }
}
