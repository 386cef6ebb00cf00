package service;

import android.app.Activity;
import android.app.ProgressDialog;

class CallService$38$4 implements Runnable {
    final /* synthetic */ CallService$38 this$0;
    private final /* synthetic */ Activity val$ac;
    private final /* synthetic */ CallBackService val$cb;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$38$4(CallService$38 call_service_38, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.this$0 = call_service_38;
        this.val$ac = activity;
        this.val$progressDialog = progressDialog;
        this.val$cb = callBackService;
    }

    /**
     * Calls CallService.dismiss before the callback, so both run in that order on the UI thread;
     * the report is onServerError("timeout"), not onError.
     */
    public void run() {
        CallService.dismiss(this.val$ac, this.val$progressDialog);
        this.val$cb.onServerError("timeout");
    }
}
