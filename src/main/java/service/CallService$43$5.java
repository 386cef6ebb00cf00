package service;

import android.app.Activity;
import android.app.ProgressDialog;

class CallService$43$5 implements Runnable {
    final CallService$43 outer;
    private final Activity ac;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    CallService$43$5(CallService$43 outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
        this.cb = callBackService;
    }

    /**
     * A socket timeout is handled like a connect timeout: dismiss, then onServerError with
     * "timeout".
     */
    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
        this.cb.onServerError("timeout");
    }
}
