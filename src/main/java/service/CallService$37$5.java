package service;

import android.app.Activity;
import android.app.ProgressDialog;

class CallService$37$5 implements Runnable {
    final /* synthetic */ CallService$37 this$0;
    private final /* synthetic */ Activity val$ac;
    private final /* synthetic */ CallBackService val$cb;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    CallService$37$5(CallService$37 call_service_37, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.this$0 = call_service_37;
        this.val$ac = activity;
        this.val$progressDialog = progressDialog;
        this.val$cb = callBackService;
    }

    /**
     * Posted to the UI thread for a socket timeout: the dialog is closed first, then the callback
     * gets onServerError("timeout"), not onError.
     */
    public void run() {
        CallService.dismiss(this.val$ac, this.val$progressDialog);
        this.val$cb.onServerError("timeout");
    }
}
